/*
 * Shows one level's practice list, chosen by a flag: pattern topics or grammar topics still marked
 * SS_NOT_SKILLED, or the user's marked questions. Tapping a row in normal mode opens
 * ExerciseActivity with the flag, level and item id. In the marked list, an edit checkbox switches
 * the list to multiple choice and rebuilds its adapter. A delete button then removes the checked
 * marks after confirmation, and a long-press menu removes a single mark; each removal also clears
 * the mark through m_db. Flag and level are saved in instance state so a recreated activity shows
 * the same list.
 */
package com.evmelin.dreye.el.makesentence;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelin.dreye.el.makesentence.base.DatabaseHelper;
import com.evmelin.dreye.el.makesentence.view.MyAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class PracticeListActivity extends BaseActivity {
	private ListView m_practice_listview=null;
	Button m_delall_button=null;   
	CheckBox m_edit_checkbox=null;

	/**
	 * Compared against PracticeActivity's PATTERN, GRAMMAR and MARK flags to pick the title, the
	 * data source and what a row tap launches.
	 */
	private int m_flag;
	private int m_level;
	
	/**
	 * Item ids for the long-press menu, based on Menu.FIRST so they stay distinct from one
	 * another.
	 */
	private final static int MENU_ID_DELETE = Menu.FIRST;
	private final static int MENU_ID_CANCEL = Menu.FIRST + 1;


	/**
	 * Bundle keys written in onSaveInstanceState and read back in onCreate.
	 */
	private static final String PRACTICELIST_STATE_FLAG = "practicelist_state_flag";
	private static final String PRACTICELIST_STATE_LEVEL = "practicelist_state_level";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Saved state takes priority over the launching intent; a key that is absent leaves its
		// field at 0, because the default of 1 is never reached behind containsKey.
		if(savedInstanceState!=null){
			if ( savedInstanceState.containsKey(PRACTICELIST_STATE_LEVEL) ) {
				m_level = savedInstanceState.getInt(PRACTICELIST_STATE_LEVEL,1);
			}
			if ( savedInstanceState.containsKey(PRACTICELIST_STATE_FLAG) ) {
				m_flag = savedInstanceState.getInt(PRACTICELIST_STATE_FLAG,1);
			}
		}else{
			Intent intent = getIntent();

			// Intent extras fall back to 1 when the caller omitted them.
			m_flag = intent.getIntExtra("flag",1);
			m_level = intent.getIntExtra("level",1);

		}
		setContentView(R.layout.practice_list);

		TextView app_title_view = (TextView) findViewById(R.id.app_title_view);

		Button btnExit = (Button) findViewById(R.id.exit_button);
		btnExit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view ) {
				finish();
			}
		});
		
		m_practice_listview = (ListView)findViewById(R.id.practice_listview);
		// Makes the list focusable in touch mode so the requestFocus call in onResume can land on
		// it.
		m_practice_listview.setFocusableInTouchMode(true);
		m_practice_listview.setFocusable(true);
		m_practice_listview.setSelected(true);
		
		if(m_flag == PracticeActivity.PRACTICE_FLAG_PATTERN){//精熟句型列表
			app_title_view.setText(getNoKeyText(R.string.practice_pattern_title));
			// Each Topic is shown through its toString in the practice_list_item text view of
			// every row.
			ArrayList<DatabaseHelper.Topic> topic = m_db.getPatterns(m_level,DatabaseHelper.STUDY_STATUS.SS_NOT_SKILLED);
			ArrayAdapter<DatabaseHelper.Topic> adapter = new ArrayAdapter<DatabaseHelper.Topic>(this,R.layout.practice_list_row,R.id.practice_list_item,topic);
			m_practice_listview.setAdapter(adapter);

		}else if (m_flag == PracticeActivity.PRACTICE_FLAG_GRAMMAR){//精熟语法列表
			app_title_view.setText(getNoKeyText(R.string.practice_grammar_title));
			ArrayList<DatabaseHelper.Topic> topic = m_db.getGrammars(m_level,DatabaseHelper.STUDY_STATUS.SS_NOT_SKILLED);
			ArrayAdapter<DatabaseHelper.Topic> adapter = new ArrayAdapter<DatabaseHelper.Topic>(this,R.layout.practice_list_row,R.id.practice_list_item,topic);
			m_practice_listview.setAdapter(adapter);
		}else if(m_flag == PracticeActivity.PRACTICE_FLAG_MARK){//挑战难题列表
			app_title_view.setText(getNoKeyText(R.string.practice_mark_title));
			
			// In normal mode rows may hold focusable children; edit mode turns this off so a tap
			// toggles the row's check instead.
			m_practice_listview.setItemsCanFocus(true); 
			// A long press on a marked question offers to delete its mark.
			registerForContextMenu(m_practice_listview);
			
			// Number of marks, used below to disable editing when the level has none.
			int count = loadMarkAdapter(false);
			
			//del all button 
			m_delall_button = (Button) findViewById(R.id.mark_delall_button);
			m_delall_button.setVisibility(View.VISIBLE);
			// Stays disabled until edit mode is entered, because deletion works on checked rows.
			m_delall_button.setEnabled(false);
			m_delall_button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					onClickDelBtn();
				}
			});

			//edit checkbox
			m_edit_checkbox = (CheckBox) findViewById(R.id.mark_edit_checkbox);
			m_edit_checkbox.setVisibility(View.VISIBLE);
			m_edit_checkbox.setChecked(false);
			if(count == 0)
				m_edit_checkbox.setEnabled(false);
			m_edit_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {

					// Each switch rebuilds the adapter from the database, so the rows always
					// reflect the current marks; leaving edit mode sets CHOICE_MODE_NONE again,
					// which restores tap-to-open in the item click listener.
					if(isChecked){
						m_practice_listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
						m_practice_listview.setItemsCanFocus(false); 
						m_delall_button.setEnabled(true);
						
						loadMarkAdapter(true);
					}else{
						m_practice_listview.setChoiceMode(ListView.CHOICE_MODE_NONE);
						m_delall_button.setEnabled(false);
						
						loadMarkAdapter(false);
					}

				}
			});

		}

		m_practice_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
			 
				// In edit mode a tap only toggles a check; an exercise opens only when the choice
				// mode is NONE.
				if(m_practice_listview.getChoiceMode() == ListView.CHOICE_MODE_NONE){
					if (m_flag == PracticeActivity.PRACTICE_FLAG_PATTERN){
						ArrayAdapter<DatabaseHelper.Topic> adapter = (ArrayAdapter<DatabaseHelper.Topic>) m_practice_listview.getAdapter();
						Intent intent = new Intent();
						intent.setClass(PracticeListActivity.this, ExerciseActivity.class);
						intent.putExtra("flag", ExerciseActivity.STUDY_PRACTICE_PATTERN);
						intent.putExtra("level", m_level);
						// Topic rows pass both id and name; marked-question rows below pass only
						// the question id.
						intent.putExtra("id", adapter.getItem(position).m_nId);
						intent.putExtra("name", adapter.getItem(position).m_strName);
						startActivity(intent);
					}
					else if(m_flag == PracticeActivity.PRACTICE_FLAG_GRAMMAR){
						ArrayAdapter<DatabaseHelper.Topic> adapter = (ArrayAdapter<DatabaseHelper.Topic>) m_practice_listview.getAdapter();
						Intent intent = new Intent();
						intent.setClass(PracticeListActivity.this, ExerciseActivity.class);
						intent.putExtra("flag", ExerciseActivity.STUDY_PRACTICE_GRAMMAR);
						intent.putExtra("level", m_level);
						intent.putExtra("id", adapter.getItem(position).m_nId);
						intent.putExtra("name", adapter.getItem(position).m_strName);
						startActivity(intent);
					}else if(m_flag == PracticeActivity.PRACTICE_FLAG_MARK){
						ArrayAdapter<DatabaseHelper.Question> adapter = (ArrayAdapter<DatabaseHelper.Question>) m_practice_listview.getAdapter();
						Intent intent = new Intent();
						intent.setClass(PracticeListActivity.this, ExerciseActivity.class);
						intent.putExtra("flag", ExerciseActivity.STUDY_PRACTICE_MARK);
						intent.putExtra("level", m_level);
						intent.putExtra("id", adapter.getItem(position).m_nId);
						startActivity(intent);
					}
				}

			}
		}
		);

		
		
		// Runs after the adapter is set so the row count it shows is current.
		showResultView();

		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The mark-list tip is shown on every resume, not only on first creation.
		m_practice_listview.requestFocus();

		//hint
		if(m_flag == PracticeActivity.PRACTICE_FLAG_MARK){
			showHelpTip();
		}
		
	}


	/**
	 * Reads the level's mark ids and loads each Question in that order, then installs a new
	 * adapter: a checkable single-choice row layout for edit mode, or the plain practice row
	 * otherwise. Returns the number of marks, e.g. 3 marks give 3 rows and a result of 3.
	 */
	private int loadMarkAdapter(boolean edit){
		
		ArrayList<DatabaseHelper.Question> ques = new ArrayList<DatabaseHelper.Question>();
		ArrayList<Integer> marks = m_db.getMarks(m_level);
		for(int i=0;i<marks.size();i++){
			ques.add(m_db.getQuestion(marks.get(i)));
		}

		if ( edit) { 
			// Entering Edit mode
			ArrayAdapter<DatabaseHelper.Question> adapter = new ArrayAdapter<DatabaseHelper.Question>(
					m_context,
					R.layout.simple_list_item_single_choice,
					ques 
			);


			m_practice_listview.setAdapter(adapter);

		}else {
			ArrayAdapter<DatabaseHelper.Question> adapter = new ArrayAdapter<DatabaseHelper.Question>(this,R.layout.practice_list_row,R.id.practice_list_item,ques);
			m_practice_listview.setAdapter(adapter);
		}
		return marks.size();
		
	}
	
	/**
	 * List row holding a text view and a delete button; the button removes the mark at the row
	 * position fixed when the view was built.
	 */
	public class MyListItemView extends LinearLayout {
	    //All the internals of this view
	    private TextView m_textView;
	    private Button m_button;
	    int m_position=0;

	    public MyListItemView(Context context, int position) {//要在创建时就设置ID，不然无法设置 onlick事件
	       super(context);
	       m_position = position;
	       initialize();
	    }

	    /**
	     * Built from XML, this row keeps position 0, so its button always acts on the first row.
	     */
	    public MyListItemView(Context context, AttributeSet atts) {
	       super(context, atts);
	       initialize();
	    }

	    private void initialize() {
	        LayoutInflater li = LayoutInflater.from(getContext());

	        // Inflated against this layout without attaching, so it gets LinearLayout params, then
	        // added explicitly.
	        m_textView = (TextView)li.inflate(R.layout.practice_list_row_textview, this,false);
	        m_textView.setClickable(true);
	        m_textView.setFocusable(true);
	        setBackgroundResource(android.R.drawable.menuitem_background);
	        addView(m_textView);

	        m_button = (Button)li.inflate(R.layout.practice_list_row_button,this,false);
	        addView(m_button);
	        m_button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					delMark(m_position);
				}
			});
	        
	}

	    public void setText(String strText) {
	       m_textView.setText(strText);
	    }

	    public String getText() {
		       return m_textView.getText().toString();
	    }

	   
	}

	public void showResultView(){
		TextView tv = (TextView) findViewById(R.id.result_view);
		// The format string receives the level and then the current row count, e.g. level 2 with 5
		// rows.
		tv.setText(String.format((String)this.getText(R.string.status_practicelist_format),m_level,m_practice_listview.getCount()));
			
	}
	
	/**
	 * Removes the question from the adapter, then clears its mark in the database by question id;
	 * it does not refresh the result count.
	 */
	private void delMark(int position){
		ArrayAdapter<DatabaseHelper.Question> adapter = (ArrayAdapter<DatabaseHelper.Question>) m_practice_listview.getAdapter();
		DatabaseHelper.Question question = adapter.getItem(position);
		adapter.remove(question);
		m_db.clearMark(question.m_nId);
		adapter.notifyDataSetChanged();
	}
	
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Only the marked list registers for this menu, so it applies to marked questions.
		menu.setHeaderTitle(R.string.mark_action_title);
		
        menu.add(0, MENU_ID_DELETE, 0, R.string.mark_delall_button);
        menu.add(0,MENU_ID_CANCEL, 0, R.string.alertdialog_cancel);
		
		
    }
	
	@Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean ret = false;
        // menuInfo.position is the long-pressed row; the question is fetched before removal so its
        // id is still available for clearMark.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()){
        case MENU_ID_DELETE:
 		   ArrayAdapter<DatabaseHelper.Question> adapter = (ArrayAdapter<DatabaseHelper.Question>) m_practice_listview.getAdapter();
 		   int position = menuInfo.position;
 		  DatabaseHelper.Question question = adapter.getItem(position);
 		   adapter.remove(question);
		   
        	m_db.clearMark(question.m_nId);
	
		   // Updates the displayed count after the row is gone.
		   showResultView();
        	ret = true;
        	break;
        
        case MENU_ID_CANCEL:
        	ret = true;
        	break;
        	
        default:
        	// Unknown ids go to the superclass so other menus keep working.
        	ret = super.onContextItemSelected(item);
        	break;
        }
        return ret;
    }

	/**
	 * Schedules a broadcast to OneShotAlarm two seconds from now and shows a short tip. Because
	 * the same intent and request code 0 give the same PendingIntent, a later call replaces the
	 * pending alarm rather than adding another.
	 */
	private void showHelpTip(){

		Intent intent = new Intent(this, OneShotAlarm.class);
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);

		// We want the alarm to go off 2 seconds from now.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, 2);

		// Schedule the alarm!
		AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);

		// Cancels any toast still showing so repeated tips do not queue up.
		if(m_Toast != null){
			m_Toast.cancel();
		}
		m_Toast = Toast.makeText(this,R.string.mark_help_tip,Toast.LENGTH_SHORT);
		m_Toast.show();
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Keys 1 and 2 are consumed even when their control is missing or disabled, so they never
        // reach the superclass.
        switch(keyCode){
        case KeyEvent.KEYCODE_1:
        	// the edit controls only exist in the mark list
        	if(m_edit_checkbox != null && m_edit_checkbox.isShown() && m_edit_checkbox.isEnabled())
        		this.onClickEditCheckBox();
        	ret = true;
        	break;
 
        case KeyEvent.KEYCODE_2:
        	if(m_delall_button != null && m_delall_button.isShown() && m_delall_button.isEnabled())
        		this.onClickDelBtn();
        	ret = true;
        	break;
      
        default:
        	ret = super.onKeyDown(keyCode,event);
        	break;
        }
        return ret;
    }

	/**
	 * Opens a confirm dialog only if at least one row is checked, and shows a hint toast
	 * otherwise.
	 */
	public void onClickDelBtn(){

		boolean bChoice = false;
		SparseBooleanArray checkedItems = m_practice_listview.getCheckedItemPositions();
		// The array can hold false entries for rows that were unchecked, so its size alone does
		// not show that anything is checked.
		for(int i=0;i<checkedItems.size();i++){
			if(checkedItems.valueAt(i)){
				bChoice = true;
				break;
			}
		}
		if(!bChoice){
			if(m_Toast != null){
				m_Toast.cancel();
			}
			m_Toast = Toast.makeText(this,R.string.mark_help_tip2,Toast.LENGTH_SHORT);
			m_Toast.show();



		}else{

			MyAlertDialog ad = new MyAlertDialog(this,R.style.alert_dialog);
			ad.setIcon(R.drawable.ytb_sq);
			ad.setTitle(getNoKeyText(R.string.mark_delall_button));
			ad.setMessage((String)getText(R.string.mark_alertdialog_del_tip));
			ad.setButton(R.string.alertdialog_ok, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					SparseBooleanArray checkedItems = m_practice_listview.getCheckedItemPositions(); 

					int size = checkedItems.size();
					if(size >0){
						ArrayAdapter<DatabaseHelper.Question> adapter = (ArrayAdapter<DatabaseHelper.Question>) m_practice_listview.getAdapter();

						// Keys are in ascending order, so walking backwards removes higher rows
						// first and leaves lower positions valid: with rows 1 and 3 checked,
						// removing 3 first keeps row 1 in place, while removing 1 first would
						// shift the old row 3 to 2.
						for(int i=size-1;i>=0;i--){
							if(checkedItems.valueAt(i)){
								int position = checkedItems.keyAt(i);
								DatabaseHelper.Question question = adapter.getItem(position);
								adapter.remove(question);
                                m_db.clearMark(question.m_nId);
							}
						}
						// Re-setting the same adapter rebuilds the rows after the removals.
						m_practice_listview.setAdapter(adapter);

            // Unchecking the box runs its listener, which leaves edit mode and reloads the now
            // empty list, before the controls are disabled.
            if (adapter.getCount() == 0) {
              m_edit_checkbox.setChecked(false);
              m_edit_checkbox.setEnabled(false);
              m_delall_button.setEnabled(false);
            }
            showResultView();

					}
				}
			});

			ad.setButton2(R.string.alertdialog_cancel,
					new DialogInterface.OnClickListener() {
				// Cancel leaves the marks and checks unchanged.
				public void onClick(DialogInterface dialog, int which) {

				}
			});

			ad.show();

		}

	}

	/**
	 * setChecked fires the change listener, so key 1 goes through the same edit-mode switch as a
	 * touch.
	 */
	public void onClickEditCheckBox(){
		m_edit_checkbox.setChecked(!m_edit_checkbox.isChecked());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(PRACTICELIST_STATE_LEVEL, m_level );
		outState.putInt(PRACTICELIST_STATE_FLAG, m_flag );
		super.onSaveInstanceState(outState);
	}
	 
	 /**
	  * Adapter whose rows are MyListItemView with a per-row delete button; resource 0 is passed
	  * because getView builds every view itself.
	  */
	 public class MyArrayAdapter extends ArrayAdapter<DatabaseHelper.Question>
	  	{
	  		private Context m_context;
	  		ArrayList<DatabaseHelper.Question> m_topics;
	  		public MyArrayAdapter(Context context, ArrayList<DatabaseHelper.Question> topics) {
	      		super(context,0,topics);
	      		m_context = context;
	      		m_topics = topics;
	      	}
	      	
	  		public View getView(int position, View convertView, ViewGroup parent) {
	  			MyListItemView iiv;
	  			// A recycled view is cast to MyListItemView and keeps the position it was created
	  			// with; only its text is updated.
	  			if(convertView == null)
	  			    iiv = new MyListItemView(m_context,position);
	  			else
	  				iiv = (MyListItemView)convertView;
	  			iiv.setText(m_topics.get(position).toString());
	  			
	  			return iiv;
	  		}
	  	}
	  	
	 
}
