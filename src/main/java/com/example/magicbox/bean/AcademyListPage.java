package com.example.magicbox.bean;

import java.util.ArrayList;

/**
 * One page of academies, and one academy summary of that page: PagedItemParser uses the same
 * class for both.
 */
public final class AcademyListPage {
	/**
	 * Paging counts are kept as text, so parse them before any arithmetic.
	 */
	public String amount;
	public String pageSize;
	public String page;
	public String pageCount;
	public ArrayList items = new ArrayList();

	public String id;
	public String name;
	public String type;
	public String city;
	public String image;
}
