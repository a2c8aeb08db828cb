/*
 * The EduCommResponse envelope plus datas, the score list; the field is named datas, not rows.
 */
package com.quanodex.mingshi.work.entity;

import java.util.List;

/**
 * 学生成绩列表（getStudentScoreList / getStudentScoreList2）。
 */
public class ScoreListResult extends EduCommResponse {

	private List<Score> datas;

	public List<Score> getDatas() {
		return datas;
	}
}
