/*
 * Holds one work diary record as eleven String fields with plain getters and setters, and makes it
 * Parcelable so Android can pass it between components. writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor reads them back in that same order through CREATOR. Adding,
 * removing or moving a field means changing both methods in step, or values land in the wrong
 * fields.
 */
package com.quanodex.mingshi.work.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkDiary implements Parcelable {
    /**
     * Every field is a String, times included, so no date parsing or format check happens in this
     * class.
     */
    private String id;//实体记录的主键id
    private String title;//日志的标题
    private String content;//日志内容
    private String submitorId;//提交者的ID
    private String submitorName;//提交者的姓名
    private String submitTime;//提交的时间
    private String modifierId;//修改人的id
    private String modifierName;//修改人的名称
    private String modifyTime;//修改时间
    private String summaryTypeId;//总结类别的id
    private String summaryTypeName;//总结类型名称

    /**
     * Android calls createFromParcel to rebuild an instance from data written by writeToParcel;
     * newArray returns a typed array of the requested size whose slots are all null.
     */
    public static final Creator<WorkDiary> CREATOR = new Creator<WorkDiary>() {
        @Override
        public WorkDiary[] newArray(int size) {
            return new WorkDiary[size];
        }

        @Override
        public WorkDiary createFromParcel(Parcel source) {
            return new WorkDiary(source);
        }
    };

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setSubmitorId(String submitorId) {
        this.submitorId = submitorId;
    }

    public String getSubmitorId() {
        return submitorId;
    }

    public void setSubmitorName(String submitorName) {
        this.submitorName = submitorName;
    }

    public String getSubmitorName() {
        return submitorName;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setModifierId(String modifierId) {
        this.modifierId = modifierId;
    }

    public String getModifierId() {
        return modifierId;
    }

    public void setModifierName(String modifierName) {
        this.modifierName = modifierName;
    }

    public String getModifierName() {
        return modifierName;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setSummaryTypeId(String summaryTypeId) {
        this.summaryTypeId = summaryTypeId;
    }

    public String getSummaryTypeId() {
        return summaryTypeId;
    }

    public void setSummaryTypeName(String summaryTypeName) {
        this.summaryTypeName = summaryTypeName;
    }

    public String getSummaryTypeName() {
        return summaryTypeName;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors, since every field is a plain string.
        return 0;
    }

    /**
     * Reads eleven strings in exactly the order writeToParcel writes them, id first and
     * summaryTypeName last; a field written as null reads back as null.
     */
    public WorkDiary(Parcel source) {
        this.id = source.readString();
        this.title = source.readString();
        this.content = source.readString();
        this.submitorId = source.readString();
        this.submitorName = source.readString();
        this.submitTime = source.readString();
        this.modifierId = source.readString();
        this.modifierName = source.readString();
        this.modifyTime = source.readString();
        this.summaryTypeId = source.readString();
        this.summaryTypeName = source.readString();
    }

    /**
     * Unlike the parcel constructor, this gives every field a fixed non-null value, so a freshly
     * built diary never returns null from a getter; id, content and modifyTime get fixed literals
     * and the other eight fields get two spaces.
     */
    public WorkDiary() {
        id = "13213131";
        content = "addadad";
        modifyTime="165146";
        title = "  ";
        summaryTypeName = "  ";
        summaryTypeId = "  ";
        submitTime = "  ";
        submitorName = "  ";
        submitorId = "  ";
        modifierName = "  ";
        modifierId = "  ";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout and must match the reads in WorkDiary(Parcel) field for
        // field; flags is not consulted.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(submitorId);
        dest.writeString(submitorName);
        dest.writeString(submitTime);
        dest.writeString(modifierId);
        dest.writeString(modifierName);
        dest.writeString(modifyTime);
        dest.writeString(summaryTypeId);
        dest.writeString(summaryTypeName);
    }
}
