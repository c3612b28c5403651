/*
 * Serializable holder of one exam's detail. MyActivity passes it whole as the "examDetailBean"
 * extra, so the detail screen makes no request. itemTitles and objects start empty.
 */
package com.example.magicbox.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class ExamDetailBean implements Serializable {
	public String id;
	public String examId;
	public String place;
	public String type;
	public String provinceId;
	public String registrationTime;
	public String registrationDeadlineTime;
	public String examTime;
	public String school;
	public String schoolId;
	public String imageUrl;
	public String picture1;
	public String picture2;
	public String picture3;
	public ArrayList itemTitles = new ArrayList();
	public ArrayList objects = new ArrayList();
}
