package com.example.magicbox.bean;

import java.util.ArrayList;

/**
 * One reply of exams, and one exam summary of that reply: ExamPageParser uses the same class for
 * both.
 */
public final class ExamBean {
	/**
	 * An untyped list: elements come out as Object and need a cast.
	 */
	public ArrayList items = new ArrayList();

	public String id;
	public String examId;
	public String subject;
	public String provinceId;
	public String registrationTime;
	public String registrationDeadlineTime;
	public String examTime;
	public String school;
	public String imageUrl;
}
