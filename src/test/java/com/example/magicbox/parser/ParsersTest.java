/*
 * Exercises the JSON parsers on absent, null and malformed fields. Single-item parsers are
 * expected to give empty strings for absent or null fields, and to keep a numbered title/object
 * pair only when its title is non-empty. Page parsers are expected to give an empty item list when
 * the list is missing or null or the text is not JSON. List parsers keep each raw element text at
 * the same index as its parsed item. The last test round-trips a liked picture through the list
 * text stored for favourites.
 */
package com.example.magicbox.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.example.magicbox.bean.AcademyDetailBean;
import com.example.magicbox.bean.AcademyListPage;
import com.example.magicbox.bean.ChannelListResult;
import com.example.magicbox.bean.ExamBean;
import com.example.magicbox.bean.ExamDetailBean;
import com.example.magicbox.bean.GalleryItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsers on absent, null and malformed fields, and the favourites round trip. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	@Test
	public void itemParsersGiveEmptyForAbsentOrNullAndSkipEmptyTitles() {
		GalleryItem picture = ChannelParser.parseChannel("{\"id\":\"7\",\"title\":null}");
		assertEquals("7", picture.getId());
		assertEquals("", picture.getTitle());
		assertEquals("", picture.getPictureUrl());
		// Pair 1 is kept, pair 2 is dropped for its empty title and pair 3 for its null title.
		// Pair 4 is kept with no object, so its object is empty, and object5 has no title, so it
		// is ignored. That gives titles a and d, and objects x and empty.
		String pairs = "\"title1\":\"a\",\"object1\":\"x\",\"title2\":\"\",\"object2\":\"y\","
				+ "\"title3\":null,\"title4\":\"d\",\"object5\":\"z\"";
		AcademyDetailBean academy = ItemParser.parseItem("{\"id\":\"16\",\"name\":null," + pairs + "}");
		assertEquals("16", academy.id);
		assertEquals("", academy.name);
		assertEquals("", academy.location);
		assertEquals(Arrays.asList("a", "d"), academy.titleList);
		assertEquals(Arrays.asList("x", ""), academy.objects);
		// The same pairs give the same lists in an exam detail, and its absent or null text fields
		// read as empty.
		ExamDetailBean exam = ExamParser.parseExam("{\"id\":\"3\",\"subject\":null," + pairs + "}");
		assertEquals("3", exam.id);
		assertEquals("", exam.type);
		assertEquals("", exam.place);
		assertEquals(Arrays.asList("a", "d"), exam.itemTitles);
		assertEquals(Arrays.asList("x", ""), exam.objects);
	}

	@Test
	public void pageParsersWithoutListOrMalformedGiveNoItems() {
		// Paging numbers are kept as text, a null page reads as empty, and a missing list gives
		// zero items.
		AcademyListPage page = PagedItemParser.parsePagedItems("{\"paging\":{\"amount\":\"13\",\"page\":null}}");
		assertEquals("13", page.amount);
		assertEquals("", page.page);
		assertEquals(0, page.items.size());
		// An empty paging object still lets the list parse; minipic fills image and missing fields
		// read as empty.
		page = PagedItemParser.parsePagedItems("{\"paging\":{},\"list\":[{\"id\":\"18\",\"minipic\":\"m\"}]}");
		AcademyListPage academy = (AcademyListPage) page.items.get(0);
		assertEquals("18", academy.id);
		assertEquals("m", academy.image);
		assertEquals("", academy.city);
		// Without a paging object, pageCount stays null rather than empty, yet the list is still
		// parsed.
		page = PagedItemParser.parsePagedItems("{\"list\":[{\"id\":\"18\"}]}");
		assertNull(page.pageCount);
		assertEquals(1, page.items.size());

		// A null list and text that is not JSON both yield an empty item list rather than an
		// exception.
		assertEquals(0, ExamPageParser.parseExamPage("{\"list\":null}").items.size());
		assertEquals(0, ExamPageParser.parseExamPage("not json").items.size());
		// exam_id fills examId, while the absent id reads as empty.
		ExamBean exam = (ExamBean) ExamPageParser.parseExamPage(
				"{\"list\":[{\"exam_id\":\"2\",\"exam_time\":\"2024-03-05\",\"school\":null}]}").items.get(0);
		assertEquals("2", exam.examId);
		assertEquals("2024-03-05", exam.examTime);
		assertEquals("", exam.school);
		assertEquals("", exam.id);
	}

	@Test
	public void listParsersKeepRawAndParsedAlignedAndSurviveMalformedText() {
		// a bad element still gives an entry at its index
		String stored = "[{\"id\":\"1\"},\"bad\"]";
		// The string element is not an object but still gets an entry, so both lists hold two
		// entries and index i matches in each.
		ChannelListResult pictures = ChannelListParser.parseChannels(stored);
		assertEquals(Arrays.asList("{\"id\":\"1\"}", "bad"), pictures.rawItems);
		assertEquals("1", pictures.items.get(0).getId());
		assertEquals(2, pictures.items.size());
		assertEquals(Arrays.asList("{\"id\":\"1\"}", "bad"), ItemListParser.parseItems(stored).rawItems);
		assertEquals("1", ((AcademyDetailBean) ItemListParser.parseItems(stored).academies.get(0)).id);
		assertEquals(2, ItemListParser.parseItems(stored).academies.size());
		assertEquals(Arrays.asList("{\"id\":\"1\"}", "bad"), ExamListParser.parseExams(stored).rawItems);
		assertEquals("1", ((ExamDetailBean) ExamListParser.parseExams(stored).exams.get(0)).id);
		assertEquals(2, ExamListParser.parseExams(stored).exams.size());
		// Truncated JSON gives no items at all.
		assertEquals(0, ChannelListParser.parseChannels("[{\"id\":\"1\"},").items.size());
	}

	@Test
	public void likedPictureReadsBackAsStored() {
		GalleryItem item = new GalleryItem();
		item.setId("5");
		item.setType("2");
		// The title holds a comma, quotes and a closing bracket, which must survive toString and
		// the parse back.
		item.setTitle("素描, \"半身像\"]");
		item.setDescription("青年女子半身像，黑白灰层次分明。");
		item.setMinipath("http://gallery-api.example/img/pic_0005_s.jpg");
		item.setPath("http://gallery-api.example/img/pic_0005.jpg");
		GalleryItem other = ChannelParser.parseChannel("{\"id\":\"6\"}");
		// Gallery_Details stores the list of liked items' JSON texts with ArrayList.toString
		ArrayList liked = new ArrayList(Arrays.asList(item.toString(), other.toString()));
		// ArrayList.toString wraps the JSON texts in brackets and separates them with commas,
		// which the parser reads back as a JSON array of those objects.
		ChannelListResult read = ChannelListParser.parseChannels(liked.toString());
		// Each raw element equals the toString text it was stored from.
		assertEquals(liked, read.rawItems);
		GalleryItem back = read.items.get(0);
		assertEquals(item.toString(), back.toString());
		assertEquals(item.getTitle(), back.getTitle());
		assertEquals(item.getPictureUrl(), back.getPictureUrl());
		assertEquals("6", read.items.get(1).getId());
	}
}
