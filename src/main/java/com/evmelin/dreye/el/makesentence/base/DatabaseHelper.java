/*
 * Wraps a per-language SQLite question bank for a sentence-building exercise. The database file is
 * picked by getLang. Each open adds progress columns and the challengeinfo table. On creation,
 * four link tables (gramques, gramlevel, pattques, pattlevel) are derived from the pipe-separated
 * gramid and pattid strings stored in question. Readers build SQL text directly, map cursor rows
 * into the nested Question, Topic, MarkInfo and ChallengeInfo holders, and sort practice lists by
 * righttimes minus wrongtimes so the weakest items come first. Question also pulls its audio clip
 * from an index file and a data file chosen by the same language code.
 */
package com.evmelin.dreye.el.makesentence.base;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * All queries go to the one database named in the constructor; Question is a non-static inner
 * class so its sound methods can reach m_context.
 */
public class DatabaseHelper extends SQLiteOpenHelperAbsolute {
	private static final int DATABASE_VERSION = 1;
	/**
	 * The %s receives the code from getLang, "cn" or "tw", so the database, the sound index and
	 * the sound data always use the same language.
	 */
	private static final String DATABASE_NAME_FORMAT = "/dreye/el/makesentence/databases/question_%s";
	private static final String SOUND_IDX_FORMAT = "/dreye/el/makesentence/files/data_%s.idx";
	private static final String SOUND_DAT_FORMAT = "/dreye/el/makesentence/files/data_%s.dat";
	private Context m_context = null;
	/**
	 * The only pattern used to write and read challengeinfo.dtrecord; recordChallengeInfo,
	 * updateChallengeInfo and getChallengeInfos round-trip dates only while they all share it.
	 */
	private SimpleDateFormat m_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Static, so it is shared by every helper and every question; getTempSound appends it and then
	 * increments it, so media "a01" gives a010.mp3, then a011.mp3.
	 */
	private static int m_nTicks = 0;
	
	public DatabaseHelper(Context context) {
		//根據語言選擇數據庫
		super(context, String.format(DATABASE_NAME_FORMAT, getLang()), null, DATABASE_VERSION);
		m_context = context;
	}

	/**
	 * Runs at the first open of a content database: builds the link tables, which append rows on
	 * every run.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The two question link tables are built before the two level tables, though each builder
		// reads only question and none depends on another.
		createGramQuestionTable();
		createGramLevelTable();
		createPattQuestionTable();
		createPattLevelTable();
	}

	@Override
	protected void onOpen(SQLiteDatabase db) {
		// Runs on every open, so every schema change made in initialize has to tolerate having
		// been applied already.
		initialize();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//nothing to do.
	}
	
	/**
	 * Prefers the locale's own database and falls back to the other one. With country CN it
	 * returns "cn" if question_cn exists, else "tw"; with any other country it returns "tw" if
	 * question_tw exists, else "cn". Only the database file is checked, not the sound files.
	 */
	public static String getLang() {
		//根據語言選擇數據庫
		String strDatabaseName = String.format(
			DATABASE_NAME_FORMAT, 
			(Locale.getDefault().getCountry().equalsIgnoreCase("CN") ? "cn":"tw")
			);
		File f = new File(strDatabaseName);
		String lang = Locale.getDefault().getCountry().equalsIgnoreCase("CN") ?
					(f.exists() ? "cn" : "tw") :
					(f.exists() ? "tw" : "cn");
		return lang;
	}
	
	protected void initialize() {
		// Each ALTER has its own try because SQLite rejects adding a column that already exists.
		// Catching per statement lets the later additions still run on a reopen. gram and patt get
		// the two counters but no bookmark column.
		String strSql = "alter table %s add column %s int default 0";
		//默認做對的次數
		try {
			getWritableDatabase().execSQL(String.format(strSql, "question", "righttimes"));
		} catch (SQLException ignored) {
		} catch (Exception ignored) {
		}
		//默認做錯的次數
		try {
			getWritableDatabase().execSQL(String.format(strSql, "question", "wrongtimes"));
		} catch (SQLException ignored) {
		} catch (Exception ignored) {
		}
		//書籤，三位0、1組成的標記，第一位如果是1表示難，否則是易；第二位如果是1表示次數一到進行干擾，否則不干擾；第三位表示提示，規則類似上面
		try {
			// An empty bookmark means "not marked"; isMarked, getMarks, getMarkCount and
			// clearAllMarks all test for ''.
			strSql = "alter table %s add column %s varchar(10) default ''";
			getWritableDatabase().execSQL(String.format(strSql, "question", "bookmark"));
		} catch (SQLException ignored) {
		} catch (Exception ignored) {
		}
		strSql = "alter table %s add column %s int default 0";
		//默認做對的次數
		try {
			getWritableDatabase().execSQL(String.format(strSql, "gram", "righttimes"));
		} catch (SQLException ignored) {
		} catch (Exception ignored) {
		}
		//默認做錯的次數
		try {
			getWritableDatabase().execSQL(String.format(strSql, "gram", "wrongtimes"));
		} catch (SQLException ignored) {
		} catch (Exception ignored) {
		}
		strSql = "alter table %s add column %s int default 0";
		//默認做對的次數
		try {
			getWritableDatabase().execSQL(String.format(strSql, "patt", "righttimes"));
		} catch (SQLException ignored) {
		} catch (Exception ignored) {
		}
		//默認做錯的次數
		try {
			getWritableDatabase().execSQL(String.format(strSql, "patt", "wrongtimes"));
		} catch (SQLException ignored) {
		} catch (Exception ignored) {
		}
		//建立挑戰記錄表，第一次使用時候需要
		String strSql2 =  "CREATE TABLE IF NOT EXISTS " +
					 	  "challengeinfo " +
						  "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
					 	  "level int default 1, " +
					 	  "righttimes int default 0, " +
					 	  "wrongtimes int default 0, " +
					 	  "usetime int default 0, " +
					 	  "score int default 0, " +
					 	  "dtrecord datetime not null" +
					 	  ");";
		// IF NOT EXISTS makes this a no-op on later opens, so existing challenge rows are kept.
		try {
			getWritableDatabase().execSQL(strSql2);
		} catch (SQLException ignored) {
		} catch (Exception ignored) {
		}
		// Serves the level filters in getChallengeInfos and clearAllChallengeInfos.
		strSql2 =  "CREATE INDEX IF NOT EXISTS " +
				   "challengeinfo_level_idx " +
				   "ON challengeinfo(level)";
		try {
			getWritableDatabase().execSQL(strSql2);
		} catch (SQLException ignored) {
		} catch (Exception ignored) {
		}
	}
	
	/**
	 * Returns the highest level number, which counts levels only if they are numbered from 1
	 * without gaps. An empty question table gives a null max, which parseInt rejects, so the
	 * result is 0.
	 */
	public int getLevelCount() {
		//關卡數
		String strSql = "select max(level) as level_count from question";
		int nCount = 0;
		Cursor c = getReadableDatabase().rawQuery(strSql, null);
		if (c != null) {
			int nLevel_countIdx = c.getColumnIndex("level_count");
			if (c.moveToFirst()) {
				String strLevelCount = c.getString(nLevel_countIdx);
				try {
					nCount = Integer.parseInt(strLevelCount);
				} catch (Exception ignored) {
				}
				c.close();
			}
		}
		return nCount;
	}
	
	/**
	 * Sorted ascending by righttimes minus wrongtimes. A question missed twice (-2) comes before
	 * an unanswered one (0), which comes before one answered right once (1); ties fall back to id.
	 */
	public ArrayList<Question> getQuestions(int nLevel, boolean bPractice) {
		//獲得此等級下的題目列表
		
		//選擇題目語句
		String strSql = "Select id, level, wav, ex, trans, notes, pattid, gramid From MAIN.[question] ";
		//限定等級
		strSql += " where level=" + String.valueOf(nLevel);
		
		//按錯對答案數之差從小到大，id從小到大排列
		strSql += " order by righttimes - wrongtimes asc , id ";
		
		ArrayList<Question> quess = new ArrayList<>();
		Cursor c = getReadableDatabase().rawQuery(strSql, null);
		if (c != null && c.moveToFirst()) {
			int nIdIdx = c.getColumnIndex("id");
			int nLevelIdx = c.getColumnIndex("level");
			int nMediaIdx = c.getColumnIndex("wav");
			int nExIdx = c.getColumnIndex("ex");
			int nTransIdx = c.getColumnIndex("trans");
			int nNotesIdx = c.getColumnIndex("notes");
			int nPattIdsIdx = c.getColumnIndex("pattid");
			int nGramIdsIdx = c.getColumnIndex("gramid");
			// The do/while form is valid only because moveToFirst has already returned true, so at
			// least one row exists.
			do {
				Question ques = new Question();
				ques.m_nId = c.getInt(nIdIdx);
				ques.m_nLevel = c.getInt(nLevelIdx);
				ques.m_strMedia = c.getString(nMediaIdx);
				ques.m_strEx = c.getString(nExIdx);
				ques.m_strTrans = c.getString(nTransIdx);
				ques.m_strNotes = c.getString(nNotesIdx);
				ques.m_strPattIds = c.getString(nPattIdsIdx);
				ques.m_strGramIds = c.getString(nGramIdsIdx);
				quess.add(ques);
			} while (c.moveToNext());
		}
		c.close();
		return quess;
	}
	
	/**
	 * Finds the questions linked to one grammar at one level through gramques. With no ORDER BY,
	 * rows come back in whatever order SQLite yields. Columns are looked up by name, so select *
	 * maps into the same fields as getQuestions.
	 */
	public ArrayList<Question> getQuestions_G(int nLevel, int nGramId) {
		//獲得此等級下的某語法題目列表
		ArrayList<Question> quess = new ArrayList<>();
		String strSql = String.format("Select * From MAIN.[question] Where id in (Select qid From MAIN.[gramques] "
									  + " where gid=%d and level=%d)", nGramId, nLevel);
		Cursor c = getReadableDatabase().rawQuery(strSql, null);
		if (c != null && c.moveToFirst()) {
			int nIdIdx = c.getColumnIndex("id");
			int nLevelIdx = c.getColumnIndex("level");
			int nMediaIdx = c.getColumnIndex("wav");
			int nExIdx = c.getColumnIndex("ex");
			int nTransIdx = c.getColumnIndex("trans");
			int nNotesIdx = c.getColumnIndex("notes");
			int nPattIdsIdx = c.getColumnIndex("pattid");
			int nGramIdsIdx = c.getColumnIndex("gramid");
			do {
				Question ques = new Question();
				ques.m_nId = c.getInt(nIdIdx);
				ques.m_nLevel = c.getInt(nLevelIdx);
				ques.m_strMedia = c.getString(nMediaIdx);
				ques.m_strEx = c.getString(nExIdx);
				ques.m_strTrans = c.getString(nTransIdx);
				ques.m_strNotes = c.getString(nNotesIdx);
				ques.m_strPattIds = c.getString(nPattIdsIdx);
				ques.m_strGramIds = c.getString(nGramIdsIdx);
				quess.add(ques);
			} while (c.moveToNext());
		}
		c.close();
		return quess;
	}
	
	/**
	 * Same as getQuestions_G, but goes through pattques and a pattern id.
	 */
	public ArrayList<Question> getQuestions_P(int nLevel, int nPattId) {
		//獲得此等級下的某句型題目列表
		ArrayList<Question> quess = new ArrayList<>();
		String strSql = String.format("Select * From MAIN.[question] Where id in (Select qid From MAIN.[pattques] "
									  + " where pid=%d and level=%d)", nPattId, nLevel);
		Cursor c = getReadableDatabase().rawQuery(strSql, null);
		if (c != null && c.moveToFirst()) {
			int nIdIdx = c.getColumnIndex("id");
			int nLevelIdx = c.getColumnIndex("level");
			int nMediaIdx = c.getColumnIndex("wav");
			int nExIdx = c.getColumnIndex("ex");
			int nTransIdx = c.getColumnIndex("trans");
			int nNotesIdx = c.getColumnIndex("notes");
			int nPattIdsIdx = c.getColumnIndex("pattid");
			int nGramIdsIdx = c.getColumnIndex("gramid");
			do {
				Question ques = new Question();
				ques.m_nId = c.getInt(nIdIdx);
				ques.m_nLevel = c.getInt(nLevelIdx);
				ques.m_strMedia = c.getString(nMediaIdx);
				ques.m_strEx = c.getString(nExIdx);
				ques.m_strTrans = c.getString(nTransIdx);
				ques.m_strNotes = c.getString(nNotesIdx);
				ques.m_strPattIds = c.getString(nPattIdsIdx);
				ques.m_strGramIds = c.getString(nGramIdsIdx);
				quess.add(ques);
			} while (c.moveToNext());
		}
		c.close();
		return quess;
	}
	
	/**
	 * Uses the same filter and order as getQuestions, so while the counters are unchanged between
	 * calls, its ids line up index by index with that list.
	 */
	public ArrayList<Integer> getQuestionIds(int nLevel, boolean bPractice) {
		//獲得此等級下的題目id列表
		String strSql = "Select id From MAIN.[question] ";
		strSql += " where level=" + String.valueOf(nLevel);
		strSql += " order by righttimes - wrongtimes asc , id ";
		ArrayList<Integer> quesIds = new ArrayList<>();
		Cursor c = getReadableDatabase().rawQuery(strSql, null);
		if (c != null && c.moveToFirst()) {
			int nIdIdx = c.getColumnIndex("id");
			do {
				Integer nId = c.getInt(nIdIdx);
				quesIds.add(nId);
			} while (c.moveToNext());
		}
		c.close();
		return quesIds;
	}
	
	/**
	 * Reads ids straight from gramques without touching question, so the order is that table's and
	 * there is one entry per matching link row.
	 */
	public ArrayList<Integer> getQuestionIds_G(int nLevel, int nGramId) {
		//獲得此等級下的某語法的所有題目id列表
		ArrayList<Integer> quesIds = new ArrayList<>();
		String strSql = String.format("Select qid From MAIN.[gramques] "
									  + " where gid=%d and level=%d", nGramId, nLevel);
		Cursor c = getReadableDatabase().rawQuery(strSql, null);
		if (c != null && c.moveToFirst()) {
			int nQidIdx = c.getColumnIndex("qid");
			do {
				Integer nId = c.getInt(nQidIdx);
				quesIds.add(nId);
			} while (c.moveToNext());
		}
		c.close();
		return quesIds;
	}
	
	public ArrayList<Integer> getQuestionIds_P(int nLevel, int nPattId) {
		//獲得此等級下的某句型的所有題目id列表
		ArrayList<Integer> quesIds = new ArrayList<>();
		String strSql = String.format("Select qid From MAIN.[pattques] "
									  + " where pid=%d and level=%d", nPattId, nLevel);
		Cursor c = getReadableDatabase().rawQuery(strSql, null);
		if (c != null && c.moveToFirst()) {
			int nQidIdx = c.getColumnIndex("qid");
			do {
				Integer nId = c.getInt(nQidIdx);
				quesIds.add(nId);
			} while (c.moveToNext());
		}
		c.close();
		return quesIds;
	}
	
	/**
	 * Returns null when no question has this id.
	 */
	public Question getQuestion(int nQuesId) {
		//獲取某個id的題目
		Question ques = null;
		Cursor c = getReadableDatabase().rawQuery(
			"Select id, level, wav, ex, trans, notes, pattid, gramid " +
			" From MAIN.[question] where id=" + String.valueOf(nQuesId), 
			null
		);
		if (c != null) {
			if (c.moveToFirst()) {
				ques = new Question();
				ques.m_nId = c.getInt(c.getColumnIndex("id"));
				ques.m_nLevel = c.getInt(c.getColumnIndex("level"));
				ques.m_strMedia = c.getString(c.getColumnIndex("wav"));
				ques.m_strEx = c.getString(c.getColumnIndex("ex"));
				ques.m_strTrans = c.getString(c.getColumnIndex("trans"));
				ques.m_strNotes = c.getString(c.getColumnIndex("notes"));
				ques.m_strPattIds = c.getString(c.getColumnIndex("pattid"));
				ques.m_strGramIds = c.getString(c.getColumnIndex("gramid"));
			}
			c.close();
		}
		return ques;
	}
	
	/**
	 * A grammar Topic takes its name from gr_name and its description from gr_desc; the result is
	 * null when the id is absent.
	 */
	public Topic getGrammar(int nGramId) {
		//獲取某個id的語法
		Topic topic = null;
		Cursor c = getReadableDatabase().rawQuery("Select * From gram where id=" + String.valueOf(nGramId), null);
		if (c != null) {
			int nIdIdx = c.getColumnIndex("id");
			int nGr_nameIdx = c.getColumnIndex("gr_name");
			int nGr_descIdx = c.getColumnIndex("gr_desc");
			if (c.moveToFirst()) {
				topic = new Topic();
				topic.m_nId = c.getInt(nIdIdx);
				topic.m_strName = c.getString(nGr_nameIdx);
				topic.m_strDesc = c.getString(nGr_descIdx);
			}
			c.close();
		}
		return topic;
	}
	
	/**
	 * Level membership comes from gramlevel. SS_SKILLED keeps a difference of at least 2,
	 * SS_NOT_SKILLED keeps a difference below 0, and SS_NONE keeps never-answered items. A grammar
	 * with right 1 and wrong 0 (difference 1), or right 2 and wrong 2 (difference 0), matches only
	 * SS_ALL.
	 */
	public ArrayList<Topic> getGrammars(int nLevel, STUDY_STATUS ss) {
		//獲取此等級的所有語法
		ArrayList<Topic> topics = new ArrayList<>();
		String strSql = String.format("select * from gram where id in(select gid from gramlevel where level=%d) ", nLevel);
		switch (ss) {
		case SS_ALL:
			break;
		case SS_SKILLED:
			strSql += " and (righttimes-wrongtimes >= 2)";
			break;
		case SS_NOT_SKILLED:
			strSql += " and (righttimes-wrongtimes < 0)";
			break;
		case SS_NONE:
			strSql += " and righttimes=0 and wrongtimes=0";
			break;
		}
		// Uses the same weakest-first ordering as the question lists.
		strSql += "  order by righttimes-wrongtimes, id";
		Cursor c = getReadableDatabase().rawQuery(strSql, null);
		if (c != null) {
			if (c.moveToFirst()) {
				int nIdIdx = c.getColumnIndex("id");
				int nGr_nameIdx = c.getColumnIndex("gr_name");
				int nGr_descIdx = c.getColumnIndex("gr_desc");
				do { 
					Topic topic = new Topic();
					topic.m_nId = c.getInt(nIdIdx);
					topic.m_strName = c.getString(nGr_nameIdx);
					topic.m_strDesc = c.getString(nGr_descIdx);
					topics.add(topic);
				} while(c.moveToNext());
			}
			c.close();
		}
		return topics;
	}
	
	/**
	 * Expands each question's gramid string into one gramques row per id, copying the question's
	 * level so that readers can filter on level without a join. For example, question 12 at level
	 * 3 with gramid "4|9" inserts (4,12,3) and (9,12,3).
	 */
	private void createGramQuestionTable() {
		String strSql2;
		//建立語法，題目關聯表
		strSql2 = "CREATE TABLE IF NOT EXISTS " +
				  "gramques " +
				  "(id INTEGER PRIMARY KEY, " +
				  "gid int, " +
				  "qid int, " +
				  "level int )";
		getWritableDatabase().execSQL(strSql2);
		//獲取所有題目記錄
		String strSql = "Select id, level, gramid From MAIN.[question]";
		Cursor c = getReadableDatabase().rawQuery(strSql, null);
		if (c != null && c.moveToFirst()) {
			int nIdIdx = c.getColumnIndex("id");
			int nLevelIdx = c.getColumnIndex("level");
			int nGramidIdx = c.getColumnIndex("gramid");
			do {
				int nId = c.getInt(nIdIdx);
				int nLevel = c.getInt(nLevelIdx);
				String strGramIds = c.getString(nGramidIdx);
				//因為每題包含語法id不止一個，在insert前需要處理
				if (strGramIds.length() > 0) {
					// split takes a regex, so the bar must be escaped; the length test below drops
					// the empty pieces that "4||9" would produce.
					String[] parts = strGramIds.split("\\|");
					for (String strGramId : parts) {
						if (strGramId.length() > 0) {
							//寫入各表
							strSql2 = String.format("insert into gramques(gid,qid,level) " + 
													"values(%s,%d,%d)", strGramId, nId, nLevel);
							getWritableDatabase().execSQL(strSql2);
						}
					}
				}
			} while (c.moveToNext());
		}
		c.close();
	}
	
	/**
	 * Collects the distinct gramid parts of each level from 1 to 6 and writes one gramlevel row
	 * per grammar and level. Two level-2 questions with "4|9" and "9" give the rows (4,2) and
	 * (9,2). Levels outside 1..6 are never scanned.
	 */
	private void createGramLevelTable() {
		for (int i = 1; i <= 6; ++i) {
			//在每次循環中需要清空哈希表
			Set<String> set = new HashSet<>();
			//獲取當前等級的題目的語法
			String strSql = "Select gramid From MAIN.[question] ";
			strSql += " where level=" + String.valueOf(i);
			strSql += " order by id ";
			Cursor c = getReadableDatabase().rawQuery(strSql, null);
			if (c != null && c.moveToFirst()) {
				int nGramidIdx = c.getColumnIndex("gramid");
				do {
					//包含語法id不止一個，需要拆開
					String strGramIds = c.getString(nGramidIdx);
					if (strGramIds.length() > 0) {
						String[] gram = strGramIds.split("\\|");
						for (String aGram : gram) {
							//添加到哈希表
							set.add(aGram);
						}
					}
				} while (c.moveToNext());
			}
			c.close();
			// Built from a HashSet, so insert order is not sorted by id; readers of gramlevel do
			// their own ordering.
			ArrayList<String> list = new ArrayList<>(set);
			strSql = "CREATE TABLE IF NOT EXISTS " +
					 "gramlevel " +
					 "(id INTEGER PRIMARY KEY, " +
					 "gid int, " +
					 "level int )";
			// After the first pass of the loop this is a no-op because of IF NOT EXISTS.
			getWritableDatabase().execSQL(strSql);
			for (String strGramId : list) {
				//寫入各表
				strSql = String.format("insert into gramlevel(gid,level) " + 
									   "values(%s,%d)", strGramId, i);
				getWritableDatabase().execSQL(strSql);
			}
		}
	}
	
	/**
	 * Uses the same filters and ordering as getGrammars but returns ids only.
	 */
	public ArrayList<Integer> getGrammarIds(int nLevel, STUDY_STATUS ss) {
		//獲取此等級的所有語法的id列表
		ArrayList<Integer> grammarIds = new ArrayList<>();
		String strSql = String.format("select id from gram where id in(select gid from gramlevel where level=%d)", nLevel);
		switch (ss) {
		case SS_ALL:
			break;
		case SS_SKILLED:
			strSql += " and (righttimes-wrongtimes >= 2)";
			break;
		case SS_NOT_SKILLED:
			strSql += " and (righttimes-wrongtimes < 0)";
			break;
		case SS_NONE:
			strSql += " and righttimes=0 and wrongtimes=0";
			break;
		}
		strSql += "  order by righttimes-wrongtimes, id";
		Cursor c = getReadableDatabase().rawQuery(strSql, null);
		if (c != null) {
			if (c.moveToFirst()) {
				int nIdIdx = c.getColumnIndex("id");
				do { 
					int nId = c.getInt(nIdIdx);
					grammarIds.add(nId);
				} while(c.moveToNext());
			}
			c.close();
		}
		return grammarIds;
	}
	
	/**
	 * Uses the same filters as getGrammars; a count needs no ordering.
	 */
	public int getGrammarCount(int nLevel, STUDY_STATUS ss) {
		//獲取此等級的所有語法的個數
		String strSql = String.format("select count(*) as count from gram where id in(select gid from gramlevel where level=%d)", nLevel);
		switch (ss) {
		case SS_ALL:
			break;
		case SS_SKILLED:
			strSql += " and (righttimes-wrongtimes >= 2)";
			break;
		case SS_NOT_SKILLED:
			strSql += " and (righttimes-wrongtimes < 0)";
			break;
		case SS_NONE:
			strSql += " and righttimes=0 and wrongtimes=0";
			break;
		}
		int nCount = 0;
		Cursor c = getReadableDatabase().rawQuery(strSql, null);
		if (c != null) {
			if (c.moveToFirst()) {
				int nCountIdx = c.getColumnIndex("count");
				nCount = c.getInt(nCountIdx);
			}
			c.close();
		}
		return nCount;
	}
	
	/**
	 * A pattern Topic takes its name from struct and its description from pt_desc; the result is
	 * null when the id is absent.
	 */
	public Topic getPattern(int nPattId) {
		//獲取某個id的句型
		Topic topic = null;
		Cursor c = getReadableDatabase().rawQuery("Select * From patt where id=" + String.valueOf(nPattId), null);
		if (c != null) {
			int nIdIdx = c.getColumnIndex("id");
			int nStructIdx = c.getColumnIndex("struct");
			int nPt_descIdx = c.getColumnIndex("pt_desc");
			if (c.moveToFirst()) {
				topic = new Topic();
				topic.m_nId = c.getInt(nIdIdx);
				topic.m_strName = c.getString(nStructIdx);
				topic.m_strDesc = c.getString(nPt_descIdx);
			}
			c.close();
		}
		return topic;
	}
	
	/**
	 * Uses the same status filters and ordering as getGrammars, applied to patt through pattlevel.
	 */
	public ArrayList<Topic> getPatterns(int nLevel, STUDY_STATUS ss) {
		//獲取此等級的所有句型
		ArrayList<Topic> topics = new ArrayList<>();
		// Level membership comes from pattlevel, which createPattLevelTable fills.
		String strSql = String.format("select * from patt where id in(select pid from pattlevel where level=%d) ", nLevel);
		switch (ss) {
		case SS_ALL:
			break;
		case SS_SKILLED:
			strSql += " and (righttimes-wrongtimes >= 2)";
			break;
		case SS_NOT_SKILLED:
			strSql += " and (righttimes-wrongtimes < 0)";
			break;
		case SS_NONE:
			strSql += " and righttimes=0 and wrongtimes=0";
			break;
		}
		strSql += "  order by righttimes-wrongtimes, id";
		Cursor c = getReadableDatabase().rawQuery(strSql, null);
		if (c != null) {
			if (c.moveToFirst()) {
				int nIdIdx = c.getColumnIndex("id");
				int nStructIdx = c.getColumnIndex("struct");
				int nPt_descIdx = c.getColumnIndex("pt_desc");
				do { 
					Topic topic = new Topic();
					topic.m_nId = c.getInt(nIdIdx);
					topic.m_strName = c.getString(nStructIdx);
					topic.m_strDesc = c.getString(nPt_descIdx);
					topics.add(topic);
				} while(c.moveToNext());
			}
			c.close();
		}
		return topics;
	}
	
	/**
	 * Uses the same query as getPatterns, returning ids only, so the positions match that list.
	 */
	public ArrayList<Integer> getPatternIds(int nLevel, STUDY_STATUS ss) {
		//獲取此等級的所有句型的id列表
		ArrayList<Integer> patternIds = new ArrayList<>();
		String strSql = String.format("select id from patt where id in(select pid from pattlevel where level=%d) ", nLevel);
		switch (ss) {
		case SS_ALL:
			break;
		case SS_SKILLED:
			strSql += " and (righttimes-wrongtimes >= 2)";
			break;
		case SS_NOT_SKILLED:
			strSql += " and (righttimes-wrongtimes < 0)";
			break;
		case SS_NONE:
			strSql += " and righttimes=0 and wrongtimes=0";
			break;
		}
		strSql += "  order by righttimes-wrongtimes, id";
		Cursor c = getReadableDatabase().rawQuery(strSql, null);
		if (c != null) {
			if (c.moveToFirst()) {
				int nIdIdx = c.getColumnIndex("id");
				do { 
					int nId = c.getInt(nIdIdx);
					patternIds.add(nId);
				} while(c.moveToNext());
			}
			c.close();
		}
		return patternIds;
	}
	
	public int getPatternCount(int nLevel, STUDY_STATUS ss) {
		//獲取此等級的所有句型個數
		String strSql = String.format("select count(*) as count from patt where id in(select pid from pattlevel where level=%d) ", nLevel);
		switch (ss) {
		case SS_ALL:
			break;
		case SS_SKILLED:
			strSql += " and (righttimes-wrongtimes >= 2)";
			break;
		case SS_NOT_SKILLED:
			strSql += " and (righttimes-wrongtimes < 0)";
			break;
		case SS_NONE:
			strSql += " and righttimes=0 and wrongtimes=0";
			break;
		}
		int nCount = 0;
		Cursor c = getReadableDatabase().rawQuery(strSql, null);
		if (c != null) {
			if (c.moveToFirst()) {
				int nCountIdx = c.getColumnIndex("count");
				nCount = c.getInt(nCountIdx);
			}
			c.close();
		}
		return nCount;
	}
	
	/**
	 * Mirrors createGramQuestionTable for pattid. Question 12 at level 3 with pattid "2|5" inserts
	 * (2,12,3) and (5,12,3) into pattques.
	 */
	private void createPattQuestionTable() {
		String strSql2;
		//建立句型，題目關聯表
		strSql2 = "CREATE TABLE IF NOT EXISTS " +
				  "pattques " +
				  "(id INTEGER PRIMARY KEY, " +
				  "pid int, " +
				  "qid int, " +
				  "level int )";
		getWritableDatabase().execSQL(strSql2);
		//獲取所有題目記錄
		String strSql = "Select id, level, pattid From MAIN.[question]";
		Cursor c = getReadableDatabase().rawQuery(strSql, null);
		if (c != null && c.moveToFirst()) {
			int nIdIdx = c.getColumnIndex("id");
			int nLevelIdx = c.getColumnIndex("level");
			int nPattidIdx = c.getColumnIndex("pattid");
			do {
				int nId = c.getInt(nIdIdx);
				int nLevel = c.getInt(nLevelIdx);
				String strPattIds = c.getString(nPattidIdx);
				//因為每題包含句型id不止一個，在insert前需要處理
				if (strPattIds.length() > 0) {
					String[] parts = strPattIds.split("\\|");
					for (String strPattId : parts) {
						if (strPattId.length() > 0) {
							//寫入各表
							strSql2 = String.format("insert into pattques(pid,qid,level) " + 
													"values(%s,%d,%d)", strPattId, nId, nLevel);
							getWritableDatabase().execSQL(strSql2);
						}
					}
				}
			} while (c.moveToNext());
		}
		c.close();
	}
	
	/**
	 * Mirrors createGramLevelTable: one pattlevel row per distinct pattern id at each level from 1
	 * to 6.
	 */
	private void createPattLevelTable() {
		for (int i = 1; i <= 6; ++i) {
			//在每次循環中需要清空哈希表
			Set<String> set = new HashSet<>();
			//獲取當前等級的題目的句型
			String strSql = "Select pattid From MAIN.[question] ";
			strSql += " where level=" + String.valueOf(i);
			strSql += " order by id ";
			Cursor c = getReadableDatabase().rawQuery(strSql, null);
			if (c != null && c.moveToFirst()) {
				int nPattidIdx = c.getColumnIndex("pattid");
				do {
					//包含句型id不止一個，需要拆開
					String strPattIds = c.getString(nPattidIdx);
					if (strPattIds.length() > 0) {
						String[] patt = strPattIds.split("\\|");
						for (String aPatt : patt) {
							//添加到哈希表
							set.add(aPatt);
						}
					}
				} while (c.moveToNext());
			}
			c.close();
			ArrayList<String> list = new ArrayList<>(set);
			strSql = "CREATE TABLE IF NOT EXISTS " +
					 "pattlevel " +
					 "(id INTEGER PRIMARY KEY, " +
					 "pid int, " +
					 "level int )";
			getWritableDatabase().execSQL(strSql);
			for (String strPattId : list) {
				//寫入各表
				strSql = String.format("insert into pattlevel(pid,level) " + 
									   "values(%s,%d)", strPattId, i);
				getWritableDatabase().execSQL(strSql);
			}
		}
	}
	
	/**
	 * Builds every increment against righttimes first. For a wrong answer it renames each
	 * occurrence to wrongtimes, so both outcomes share one path. Question 5 with gram "3" and patt
	 * "2|8" yields four statements, which bump wrongtimes when bAnswerIsRight is false.
	 */
	public void recordDoQuestionInfo(Question ques, boolean bAnswerIsRight) {
		//記錄當前作答的答案等級，語法，句型的相關信息
		String strSql = "";
		strSql += "update question set righttimes=righttimes+1 where id=" + String.valueOf(ques.m_nId) + ";";
		// The ids come back as raw strings from the pipe-separated columns and are spliced
		// unquoted into each UPDATE.
		ArrayList<String> gramIds = ques.getGramIds();
		for (String strGramId : gramIds) {
			strSql += "update gram set righttimes=righttimes+1 where id=" + strGramId + ";";
		}
		ArrayList<String> pattIds = ques.getPattIds();
		for (String strPattId : pattIds) {
			// SQLite table names are case-insensitive, so "Patt" addresses the patt table.
			strSql += "update Patt set righttimes=righttimes+1 where id=" + strPattId + ";";
		}
		if (!bAnswerIsRight) {
			strSql = strSql.replaceAll("righttimes", "wrongtimes");
		}
		// execSQL runs one statement at a time, so the batch is split on ';' and empty pieces are
		// skipped.
		String[] strSqlLines = strSql.split(";");
		// The transaction makes the question, grammar and pattern counters change together. A
		// failing statement skips setTransactionSuccessful, and endTransaction then rolls every
		// increment back.
		getWritableDatabase().beginTransaction();
		try {
			for (String strSqlLine : strSqlLines) {
				if (strSqlLine.length() > 0) {
					getWritableDatabase().execSQL(strSqlLine);
				}
			}
			getWritableDatabase().setTransactionSuccessful();
		} catch (SQLException ignored) {
		} finally {
			getWritableDatabase().endTransaction();
		}
	}
	
	/**
	 * Zeroes the counters of all three tables in one transaction. The WHERE clauses limit the
	 * writes to rows that are not already zero.
	 */
	public void clearDoQuestionInfo() {
		//清空作答信息
		getWritableDatabase().beginTransaction();
		try {
			String strSql = "update question set righttimes=0, wrongtimes=0 where righttimes<>0 or wrongtimes<>0";
			getWritableDatabase().execSQL(strSql);
			strSql = "update gram set righttimes=0, wrongtimes=0 where righttimes<>0 or wrongtimes<>0";
			getWritableDatabase().execSQL(strSql);
			strSql = "update patt set righttimes=0, wrongtimes=0 where righttimes<>0 or wrongtimes<>0";
			getWritableDatabase().execSQL(strSql);
			getWritableDatabase().setTransactionSuccessful();
		} catch (SQLException ignored) {
		} finally {
			getWritableDatabase().endTransaction();
		}
	}
	
	/**
	 * The id comes from AUTOINCREMENT, so ci.m_nId is not used. The date is written in m_sdf's
	 * pattern, which getChallengeInfos parses back.
	 */
	public void recordChallengeInfo(ChallengeInfo ci) {
		//記錄挑戰記錄
		String strSql = String.format("insert into challengeinfo(level, righttimes, wrongtimes, usetime, score, dtrecord) " + 
				  					  "values(%d,%d,%d,%d,%d,'%s')", ci.m_nLevel, ci.m_nRightTimes, ci.m_nWrongTimes, ci.m_nUseTime, ci.m_nScore, m_sdf.format(ci.m_dtRecord));
		try {
			getWritableDatabase().execSQL(strSql);
		} catch (SQLException ignored) {
		}
	}
	
	/**
	 * Overwrites every field of the row with this id; an id with no row updates nothing, and no
	 * error is raised.
	 */
	public void updateChallengeInfo(int nChallengeInfoId, ChallengeInfo ci) {
		//修改某一挑戰記錄
		String strSql = String.format("update challengeinfo set " +
									  "level=%d, " +
									  "righttimes=%d, " +
									  "wrongtimes=%d, " +
									  "usetime=%d, " +
									  "score=%d, " +
									  "dtrecord='%s' " +
									  "where " +
									  "id=%d", 
									  ci.m_nLevel, 
									  ci.m_nRightTimes, 
									  ci.m_nWrongTimes, 
									  ci.m_nUseTime, 
									  ci.m_nScore, 
									  m_sdf.format(ci.m_dtRecord),
									  nChallengeInfoId);
		try {
			getWritableDatabase().execSQL(strSql);
		} catch (SQLException ignored) {
		}
	}
	
	public void clearChallengeInfo(int nChallengeInfoId) {
		//清除某一挑戰記錄
		String strSql = String.format("delete from challengeinfo where id=%d", nChallengeInfoId);
		try {
			getWritableDatabase().execSQL(strSql);
		} catch (SQLException ignored) {
		}
	}
	
	/**
	 * Sorted by id, which follows insertion order. m_nLevel is taken from the argument. If
	 * dtrecord fails to parse, m_dtRecord keeps the time at which the ChallengeInfo was
	 * constructed.
	 */
	public ArrayList<ChallengeInfo> getChallengeInfos(int nLevel) {
		//獲得此等級的所有挑戰記錄
		ArrayList<ChallengeInfo> cis = new ArrayList<>();
		String strSql = String.format("Select * From MAIN.[challengeinfo] where level=%d order by id", nLevel);
		Cursor c = getReadableDatabase().rawQuery(strSql, null);
		if (c != null && c.moveToFirst()) {
			int nIdIdx = c.getColumnIndex("id");
			int nRighttimesIdx = c.getColumnIndex("righttimes");
			int nWrongtimesIdx = c.getColumnIndex("wrongtimes");
			int nUsetimeIdx = c.getColumnIndex("usetime");
			int nScoreIdx = c.getColumnIndex("score");
			int nDtrecordIdx = c.getColumnIndex("dtrecord");
			do {
				ChallengeInfo ci = new ChallengeInfo();
				ci.m_nId = c.getInt(nIdIdx);
				ci.m_nLevel = nLevel;
				ci.m_nRightTimes = c.getInt(nRighttimesIdx);
				ci.m_nWrongTimes = c.getInt(nWrongtimesIdx);
				ci.m_nUseTime = c.getInt(nUsetimeIdx);
				ci.m_nScore = c.getInt(nScoreIdx);
				try {
					ci.m_dtRecord = m_sdf.parse(c.getString(nDtrecordIdx));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				cis.add(ci);
			} while (c.moveToNext());
		}
		c.close();
		return cis;
	}
	
	public void clearAllChallengeInfos(int nLevel) {
		//刪除所有挑戰記錄
		String strSql = "delete from challengeinfo ";
		// Any level outside 1..6, such as 0 or -1, leaves the WHERE off and deletes the challenge
		// rows of every level.
		if (nLevel < 1 || nLevel > 6) {
			//什麼都不做，表明刪除所有層的所有挑戰記錄
		} else {
			strSql += String.format(" where level=%d", nLevel);
		}
		try {
			getWritableDatabase().execSQL(strSql);
		} catch (SQLException ignored) {
		}
	}
	
	/**
	 * Stores three flags in fixed order: display type, disturb, prompt. NORMAL gives "0" and any
	 * other display type gives "1". A DIFFICULT question with disturb on and prompt off builds [1,
	 * 1, 0]; its toString "[1, 1, 0]" loses the spaces and then the brackets, giving "1,1,0".
	 */
	public void mark(int nQuesId, MarkInfo markInfo) {
		//標記
		ArrayList<String> argus = new ArrayList<>();
		if (markInfo.m_displayType == MakeSentenceView.DISPLAY_TYPE.NORMAL)
			argus.add("0");
		else
			argus.add("1");
		if (!markInfo.m_bDisturb)
			argus.add("0");
		else
			argus.add("1");
		if (!markInfo.m_bPrompt)
			argus.add("0");
		else
			argus.add("1");
		String strValue = argus.toString().replaceAll(" ", "");
		strValue = strValue.substring(1, strValue.length() - 1);
		String strSql = String.format("update question set bookmark='%s' where id=%d", strValue, nQuesId);
		try {
			getWritableDatabase().execSQL(strSql);
		} catch (SQLException ignored) {
		}
	}
	
	/**
	 * Returns null for a missing id or an empty bookmark. Otherwise each position that reads "1"
	 * overrides a MarkInfo default, so "1,0,1" gives DIFFICULT, no disturb and prompt on. Indexes
	 * 0 to 2 assume the three-part layout that mark writes.
	 */
	public MarkInfo getMarkInfo(int nQuesId) {
		//獲取某題的標記
		MarkInfo markInfo = null;
		String strSql = "Select bookmark From MAIN.[question] ";
		strSql += " where id=" + String.valueOf(nQuesId);
		Cursor c = getReadableDatabase().rawQuery(strSql, null);
		if (c != null && c.moveToFirst()) {
			int nBookmarkIdx = c.getColumnIndex("bookmark");
			String strBookMark = c.getString(nBookmarkIdx);
			if (strBookMark.length() > 0) {
				markInfo = new MarkInfo();
				String[] strInfos = strBookMark.split(",");
				if (strInfos != null && strInfos[0] != null) {
					if (strInfos[0].equals("1"))
						markInfo.m_displayType = MakeSentenceView.DISPLAY_TYPE.DIFFICULT;
				}
				if (strInfos != null && strInfos[1] != null) {
					if (strInfos[1].equals("1"))
						markInfo.m_bDisturb = true;
				}
				if (strInfos != null && strInfos[2] != null) {
					if (strInfos[2].equals("1"))
						markInfo.m_bPrompt = true;
				}
			}
		}
		c.close();
		return markInfo;
	}
	
	public void clearAllMarks(int nLevel) {
		//清除所有題目的標記
		String strSql = "update question set bookmark='' ";
		// Any level outside 1..6 clears the marks on every level; bookmark<>'' skips rows that are
		// already clear.
		if (nLevel < 1 || nLevel > 6) {
			strSql += " where bookmark<>''";
		} else {
			strSql += String.format(" where level=%d and bookmark<>''", nLevel);
		}
		try {
			getWritableDatabase().execSQL(strSql);
		} catch (SQLException ignored) {
		}
	}
	
	public void clearMark(int nQuesId) {
		String strSql = String.format("update question set bookmark='' where id=%d", nQuesId);
		try {
			getWritableDatabase().execSQL(strSql);
		} catch (SQLException ignored) {
		}
	}
	
	/**
	 * Marked means the bookmark is non-empty, so "0,0,0", which mark writes for all-default flags,
	 * still counts as marked.
	 */
	public boolean isMarked(int nQuesId) {
		//查看某題是否已做過標記
		String strSql = "Select bookmark From MAIN.[question] ";
		strSql += " where id=" + String.valueOf(nQuesId);
		Cursor c = getReadableDatabase().rawQuery(strSql, null);
		boolean bMarked = false;
		if (c != null && c.moveToFirst()) {
			int nBookmarkIdx = c.getColumnIndex("bookmark");
			String strBookMark = c.getString(nBookmarkIdx);
			if (strBookMark.length() > 0) {
				bMarked = true;
			}
		}
		c.close();
		return bMarked;
	}
	
	/**
	 * Returns the ids of marked questions at the level in ascending id order; it uses the same
	 * condition as getMarkCount.
	 */
	public ArrayList<Integer> getMarks(int nLevel) {
		//獲取此等級所有的做過標記題目的id列表
		ArrayList<Integer> bms = new ArrayList<>();
		String strSql = "Select id From MAIN.[question] ";
		strSql += " where bookmark<>'' ";
		strSql += " and level=" + String.valueOf(nLevel);
		strSql += " order by id ";
		Cursor c = getReadableDatabase().rawQuery(strSql, null);
		if (c != null && c.moveToFirst()) {
			int nIdIdx = c.getColumnIndex("id");
			do {
				int nId = c.getInt(nIdIdx);
				bms.add(nId);
			} while (c.moveToNext());
		}
		c.close();
		return bms;
	}
	
	public int getMarkCount(int nLevel) {
		//獲取此等級所有的做過標記題目的個數
		String	strSql = "Select count(*) as count From MAIN.[question] ";
		strSql += " where bookmark<>'' ";
		strSql += " and level=" + String.valueOf(nLevel);
		int nCount = 0;
		Cursor c = getReadableDatabase().rawQuery(strSql, null);
		if (c != null && c.moveToFirst()) {
			int nCountIdx = c.getColumnIndex("count");
			nCount = c.getInt(nCountIdx);
		}
		c.close();
		return nCount;
	}
	
	/**
	 * The offset and length of one clip inside the sound data file, as read from its 8-byte index
	 * entry.
	 */
	private static class Chunk {
		public int m_nOff;
		public int m_nLen;
	}
	
	/**
	 * Selects the filter used by the grammar and pattern queries, based on righttimes minus
	 * wrongtimes; see getGrammars.
	 */
	public static enum STUDY_STATUS {
		SS_ALL,
		SS_SKILLED,
		SS_NOT_SKILLED,
		SS_NONE
	}
	
	/**
	 * Used for both grammars and patterns. equals compares names only, so two topics with
	 * different ids but the same name are equal.
	 */
	public static class Topic {
		public int m_nId = 0;
		public String m_strName = "";
		public String m_strDesc = "";
		@Override
		public boolean equals(Object o) {
			boolean bRet = false;
			if (o instanceof Topic) {
				bRet = ((Topic) o).toString().compareTo(this.toString()) == 0;
			}
			return bRet;
		}
		@Override
		public String toString() {
			return m_strName;
		}
	}
	
	/**
	 * Readers in the outer class fill the fields directly, including the private ones, which Java
	 * allows from an enclosing class. The sound methods use the outer m_context and m_nId.
	 */
	public class Question {
		public int m_nId = 0;
		public int m_nLevel = 0;
		public String m_strMedia = "";
		public String m_strEx = "";
		public String m_strTrans = "";
		public String m_strNotes = "";
		private String m_strPattIds = "";
		private String m_strGramIds = "";
		/**
		 * Caches the result of getAnswer; an empty string means it has not been computed yet.
		 */
		private String m_strAnswer = "";
		
		/**
		 * Splits the pipe-separated pattern ids: "3|7" gives ["3","7"], and an empty string gives
		 * an empty list.
		 */
		public ArrayList<String> getPattIds() {
			ArrayList<String> list = new ArrayList<>();
			if (m_strPattIds.length() > 0) {
				String[] parts = m_strPattIds.split("\\|");
				for (String s : parts) {
					list.add(s);
				}
				return list;
			}
			return list;
		}
		
		public ArrayList<String> getGramIds() {
			ArrayList<String> list = new ArrayList<>();
			if (m_strGramIds.length() > 0) {
				String[] parts = m_strGramIds.split("\\|");
				for (String s : parts) {
					list.add(s);
				}
				return list;
			}
			return list;
		}
		
		public String getAnswer() {
			if (m_strAnswer.length() > 0) {
				return m_strAnswer;
			} else {
				String strSysAnswer = "";
				String[] strRawWords = m_strEx.split("&");
				for (String strRawWord : strRawWords) {
					switch (strRawWord.charAt(0)) {
					case '<':
					case '{':
						// Drops the first and last characters, which assumes the token ends with
						// its closing bracket.
						String strRawRandWord = strRawWord.substring(1, strRawWord.length()-1);
						String[] strItems = strRawRandWord.split("\\|");
						// Only the first alternative inside the brackets counts as the answer.
						strSysAnswer += strItems[0] + ' ';
						break;
					case '(':
						String strShareWord = strRawWord.substring(1, strRawWord.length()-1);
						strSysAnswer += strShareWord + ' ';
						break;
					// Tokens starting with '[' add nothing to the answer.
					case '[':
						break;
					default:
						strSysAnswer += strRawWord + ' ';
						break;
					}
				}
				m_strAnswer = strSysAnswer;
				return strSysAnswer;
			}
		}
		
		/**
		 * clearTempSound uses this to select the .mp3 files in the files directory.
		 */
		class Mp3Filter implements FilenameFilter {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".mp3");
			}
		}
		
		/**
		 * Describes a readable slice of a file; whoever receives it must call release to close the
		 * stream that keeps m_fd valid.
		 */
		public class SoundInfo {
			public FileDescriptor m_fd = null;
			public long m_nOffset = 0;
			public long m_nLength = 0;
			private FileInputStream m_fis = null;
			
			public void release() {
				if (m_fis != null) {
					try {
						m_fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				m_fis = null;
				m_fd = null;
				m_nOffset = 0;
				m_nLength = 0;
			}
		}
		
		/**
		 * Each index entry is 8 bytes at (id - 1) * 8: a little-endian int offset, then a length.
		 * Question 3 reads bytes 16 to 23. The data file's descriptor is returned with that offset
		 * and length so a player can read the clip in place. After a file error the fields are
		 * left null and zero.
		 */
		public SoundInfo getSound() {
			SoundInfo si = new SoundInfo();
			Chunk c = new Chunk();
			try {
				//計算位置
				int nPos = (m_nId - 1) * 8;
				byte[] destIdx = new byte[8];
				//讀取索引文件
				FileInputStream fisIdx = new FileInputStream(String.format(SOUND_IDX_FORMAT, getLang()));
				//跳到要讀取的位置
				fisIdx.skip(nPos);
				//讀取索引
				fisIdx.read(destIdx);
				fisIdx.close();
				//整數字節從高到低
				ByteBuffer bb = ByteBuffer.wrap(destIdx);
				//改為以小尾在前方式
				bb.order(ByteOrder.LITTLE_ENDIAN);
				// Each getInt consumes 4 bytes and advances the buffer, so the offset must be read
				// before the length.
				c.m_nOff = bb.getInt();
				c.m_nLen = bb.getInt();
				// This stream stays open inside the SoundInfo until release.
				si.m_fis = new FileInputStream(String.format(SOUND_DAT_FORMAT, getLang()));
				si.m_fd = si.m_fis.getFD();
				si.m_nOffset = c.m_nOff;
				si.m_nLength = c.m_nLen;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return si;
		}
		
		/**
		 * First deletes every .mp3 in the files directory, including files from
		 * createTempSoundFile and from earlier calls. The clip is then copied into its own file,
		 * so the returned offset is 0 and the length is the clip length.
		 */
		public SoundInfo getTempSound() {
			clearTempSound();
			SoundInfo si = new SoundInfo();
			Chunk c = new Chunk();
			try {
				//計算位置
				int nPos = (m_nId - 1) * 8;
				byte[] destIdx = new byte[8];
				//讀取索引文件
				FileInputStream fisIdx = new FileInputStream(String.format(SOUND_IDX_FORMAT, getLang()));
				//跳到要讀取的位置
				fisIdx.skip(nPos);
				//讀取索引
				fisIdx.read(destIdx);
				fisIdx.close();
				//整數字節從高到低
				ByteBuffer bb = ByteBuffer.wrap(destIdx);
				//改為以小尾在前方式
				bb.order(ByteOrder.LITTLE_ENDIAN);
				c.m_nOff = bb.getInt();
				c.m_nLen = bb.getInt();
				//獲取某個聲音文件的數據
				byte[] destDat = new byte[c.m_nLen];
				FileInputStream fisDat = new FileInputStream(String.format(SOUND_DAT_FORMAT, getLang()));
				fisDat.skip(c.m_nOff);
				fisDat.read(destDat);
				fisDat.close();
				// The post-increment gives each call a new suffix, even across questions.
				String	strTicks = String.format("%d", m_nTicks++);
				String strTempFileName = m_strMedia + strTicks + ".mp3";
				FileOutputStream stream = m_context.openFileOutput(strTempFileName, Context.MODE_PRIVATE);
				stream.write(destDat);
				stream.flush();
				stream.close();
				String strTempFullFileName = m_context.getFilesDir() + "/" + m_strMedia + strTicks + ".mp3";
				File file = new File(strTempFullFileName);
				try {
					// Registers removal for normal JVM exit; otherwise the next getTempSound or
					// clearTempSound call removes the file.
					file.deleteOnExit();
				} catch (Exception e) {
					e.printStackTrace();
				}
				si.m_fis = m_context.openFileInput(strTempFileName);
				si.m_fd = si.m_fis.getFD();
				si.m_nOffset = 0;
				si.m_nLength = c.m_nLen;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			return si;
		}
		
		/**
		 * Deletes every .mp3 in the app's files directory, not only this question's; listFiles
		 * returns null when the directory cannot be listed, which the check below handles.
		 */
		public void clearTempSound() {
			String strTempFileName = m_context.getFilesDir() + "";
			File file = new File(strTempFileName);
			File[] mp3Files = file.listFiles(new Mp3Filter());
			if (mp3Files != null) {
				for (File mp3File : mp3Files) {
					try {
						mp3File.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		/**
		 * Writes the clip to the fixed name m_strMedia + ".mp3" in the files directory, replacing
		 * any earlier copy. It returns the full path, or "" when any file step fails.
		 * deleteTempSoundFile removes the same name.
		 */
		public String createTempSoundFile() {
			String strWaveFileName = "";
			Chunk c = new Chunk();
			try {
				//計算位置
				int nPos = (m_nId - 1) * 8;
				byte[] destIdx = new byte[8];
				//讀取索引文件
				FileInputStream fisIdx = new FileInputStream(String.format(SOUND_IDX_FORMAT, getLang()));
				//跳到要讀取的位置
				fisIdx.skip(nPos);
				//讀取索引
				fisIdx.read(destIdx);
				fisIdx.close();
				//整數字節從高到低
				ByteBuffer bb = ByteBuffer.wrap(destIdx);
				//改為以小尾在前方式
				bb.order(ByteOrder.LITTLE_ENDIAN); 
				c.m_nOff = bb.getInt();
				c.m_nLen = bb.getInt();
				//獲取某個聲音文件的數據
				String strTempFileName = m_strMedia + ".mp3";
				byte[] destDat = new byte[c.m_nLen];
				FileInputStream fisDat = new FileInputStream(String.format(SOUND_DAT_FORMAT, getLang()));
				fisDat.skip(c.m_nOff);
				fisDat.read(destDat);
				fisDat.close();
				FileOutputStream stream = m_context.openFileOutput(strTempFileName, Context.MODE_PRIVATE);
				stream.write(destDat);
				stream.flush();
				stream.close();
				strWaveFileName = m_context.getFilesDir() + "/" + strTempFileName;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return strWaveFileName;
		}
		
		public void deleteTempSoundFile() {
			String strTempFileName = m_context.getFilesDir() + "/" + m_strMedia + ".mp3";
			File file = new File(strTempFileName);
			try {
				file.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Two questions are equal when their computed answers match, whatever their ids.
		 */
		@Override
		public boolean equals(Object o) {
			boolean bRet = false;
			if (o instanceof Question) {
				bRet = ((Question) o).toString().compareTo(this.toString()) == 0;
			}
			return bRet;
		}
		@Override
		public String toString() {
			return getAnswer();
		}
	}
	
	/**
	 * The defaults match a bookmark of "0,0,0", which is what getMarkInfo leaves in place for
	 * every "0" it reads.
	 */
	public static class MarkInfo {
		public MakeSentenceView.DISPLAY_TYPE m_displayType = MakeSentenceView.DISPLAY_TYPE.NORMAL;
		public boolean m_bDisturb = false;
		public boolean m_bPrompt = false;
	}
	
	/**
	 * m_nId is filled only by getChallengeInfos; m_dtRecord defaults to the time of construction.
	 */
	public static class ChallengeInfo {
		public int m_nId = 0;
		public int m_nLevel = 1;
		public int m_nRightTimes = 0;
		public int m_nWrongTimes = 0;
		public int m_nUseTime = 0;
		public int m_nScore = 0;
		public Date m_dtRecord = new Date();
	}
 }
