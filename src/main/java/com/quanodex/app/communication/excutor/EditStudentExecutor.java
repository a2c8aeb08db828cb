/*
 * Sends a one-field student edit to editStudent.do as a form post and reads the reply as
 * EduCommResponse. The five-argument constructor chooses the request subclass through the static
 * build method, which maps each EditType constant to the EditStudentParam subclass for that field.
 * The two-argument constructor takes a ready-made param instead.
 */
package com.quanodex.app.communication.excutor;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.FormServiceClientExecutor;
import com.quanodex.app.communication.param.EditStudentParam;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class EditStudentExecutor extends
		FormServiceClientExecutor<EditStudentParam, EduCommResponse> {

	private static final String endpoint = "editStudent.do";

	public static final TypeToken<EduCommResponse> EduCommResponseType = new TypeToken<EduCommResponse>() {
	};

	@Override
	protected Type getResultType() {
		return EduCommResponseType.getType();
	}

	/**
	 * Static so that it can run inside the super(...) argument list, before the instance exists.
	 * Each of the 14 EditType constants has its own case, so the default branch, a bare
	 * EditStudentParam with only token and student id, is reached only by a constant that has no
	 * case here. A null editType throws NullPointerException at the switch. Example: sex with
	 * value v yields UpdateStudentSexParam(token, studentId, v).
	 */
	public static EditStudentParam build(String token, String studentId,
			String value, EditType editType) {
		EditStudentParam param;
		switch (editType) {
		case name:
			param = new EditStudentParam.UpdateStudentNameParam(token,
					studentId, value);
			break;
		case contact:
			param = new EditStudentParam.UpdateStudentContactParam(token,
					studentId, value);
			break;
		case address:
			param = new EditStudentParam.UpdateStudentAddressParam(token,
					studentId, value);
			break;
		case bothday:
			param = new EditStudentParam.UpdateStudentBothdayParam(token,
					studentId, value);
			break;
		case enrolDate:
			param = new EditStudentParam.UpdateStudentEnrolDateParam(token,
					studentId, value);
			break;
		case fatherName:
			param = new EditStudentParam.UpdateStudentFatherNameParam(token,
					studentId, value);
			break;
		case fatherPhone:
			param = new EditStudentParam.UpdateStudentFatherPhoneParam(token,
					studentId, value);
			break;
		case gradeId:
			param = new EditStudentParam.UpdateStudentGradeIdParam(token,
					studentId, value);
			break;
		case icCardNo:
			param = new EditStudentParam.UpdateStudentIcCardNoParam(token,
					studentId, value);
			break;
		case motherName:
			param = new EditStudentParam.UpdateStudentMotherNameParam(token,
					studentId, value);
			break;
		// The notherPhone constant maps to the mother-phone param class.
		case notherPhone:
			param = new EditStudentParam.UpdateStudentMotherPhoneParam(token,
					studentId, value);
			break;
		case schoolName:
			param = new EditStudentParam.UpdateStudentSchoolNameParam(token,
					studentId, value);
			break;
		case sex:
			param = new EditStudentParam.UpdateStudentSexParam(token,
					studentId, value);
			break;
		case studentStatus:
			param = new EditStudentParam.UpdateStudentStatusParam(token,
					studentId, value);
			break;
		default:
			param = new EditStudentParam(token, studentId);
			break;
		}
		return param;
	}

	/**
	 * @param discoverUrl
	 *            接口根路径
	 * @param editType
	 *            修改类型,参见{@link EditStudentExecutor.EditType}
	 * @param paramValue
	 *            参数值
	 */
	public EditStudentExecutor(String discoverUrl, String studentId,
			EditType editType, String paramValue, final String token) {
		// The argument order differs from build: token comes last here but first in build, and
		// editType comes before the value here but after it in build.
		super(discoverUrl + endpoint, build(token, studentId, paramValue,
				editType));
	}

	
	public EditStudentExecutor(String discoverUrl,
			EditStudentParam eduRequestParam) {
		super(discoverUrl + endpoint, eduRequestParam);
	}

	@Override
	protected Header[] headers() {
		return null;
	}

	@Override
	protected void header(Header[] loginResultHeaders) {

	}

	public enum EditType {
		name, contact, studentStatus, enrolDate, icCardNo, sex, schoolName, gradeId, address, bothday, fatherName, fatherPhone, motherName, notherPhone
	}
}
