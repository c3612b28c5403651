/*
 * Serializable holder of one academy's detail with all fields public. titleList and objects start
 * empty rather than null.
 */
package com.example.magicbox.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class AcademyDetailBean implements Serializable {
	public String id;
	public String name;
	public String pinyin;
	public String type;
	public String provinceId;
	public String location;
	public String image;
	public String picture1;
	public String picture2;
	public String picture3;
	public ArrayList titleList = new ArrayList();
	public ArrayList objects = new ArrayList();
}
