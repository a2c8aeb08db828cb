/*
 * Abstract base whose subclasses need supply only a student name through getStudentName.
 */
package com.quanodex.mingshi.work.entity;

public abstract class EvaluateChooseStudentEntity {

    public abstract String getStudentName();
}
