package com.example.magicbox.bean;

import java.util.ArrayList;

/**
 * Stored favourite academies: the JSON text of each and its parsed bean at the same index.
 */
public final class FavoriteBean {
	public ArrayList rawItems = new ArrayList();
	/**
	 * Must stay the same length as rawItems, because entries pair up by index.
	 */
	public ArrayList academies = new ArrayList();
}
