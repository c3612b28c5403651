package com.example.magicbox.bean;

import java.util.ArrayList;

/**
 * Stored favourite exams: the JSON text of each and its parsed bean at the same index.
 */
public final class ExamFavoriteBean {
	public ArrayList rawItems = new ArrayList();
	/**
	 * MyActivity copies this list as it is and casts each element to ExamDetailBean.
	 */
	public ArrayList exams = new ArrayList();
}
