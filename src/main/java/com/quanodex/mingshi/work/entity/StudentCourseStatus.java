/*
 * Pairs each course status code with its display label, and getName maps a code back to that label
 * by a linear search over the constants.
 */
package com.quanodex.mingshi.work.entity;

public enum StudentCourseStatus {

    all("","全部"),news("NEW","新签"),classing("CLASSING","上课中"), stop_class("STOP_CLASS","停课"),
    finish_class("FINISH_CLASS","结课"),graduation("GRADUATION","毕业");
    StudentCourseStatus(String value, String name){
        this.value=value;
        this.name=name;
    }
    public String name;
    public String value;
    /**
     * Returns null for an unknown code or for null; the empty code matches all, so getName("")
     * yields that constant's label.
     */
    public static String getName(String value){
        for (StudentCourseStatus v : values()){
            if(v.value.equals(value)){
                return v.name;
            }
        }
        return null;
    }
}
