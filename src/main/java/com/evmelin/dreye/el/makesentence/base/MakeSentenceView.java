/*
 * Builds a word-ordering exercise. setText parses an '&'-separated sentence into word tiles, sorts
 * them by first character and places them in an upper pool; the user moves tiles into a lower
 * answer area by tapping them or by dragging them onto a tile or an area. In this AbsoluteLayout a
 * drag layer and a popup layer sit above both areas, and drag state lives in
 * m_dragView.m_wordView, which is non-null only between a move and its drop or cancel. Choice
 * words carry a ListBox of options, shown in the popup when their dropdown image is tapped. After
 * each change operationNotify calls the listener and compares the answer area with the answer
 * built from the raw sentence; serialize and deserialize save and restore both areas together with
 * that sentence.
 */
package com.evmelin.dreye.el.makesentence.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelin.dreye.el.makesentence.R;

import java.util.Arrays;

public class MakeSentenceView extends AbsoluteLayout{
    
    private static final String TAG = "MS-LIB";

    /**
     * Vertical container holding the pool, the divider line and the answer area, in that order.
     */
    protected LinearLayout m_layout_main = null;
    /**
     * Pool of words still to be placed; setText fills it, and a tap moves a tile from here to
     * m_layout_down.
     */
    protected FlowLayout   m_layout_up   = null;
    protected View         m_lineView    = null;
    /**
     * Answer area; getUserAnswerPrivate reads its tiles in child order to build the user's
     * sentence.
     */
    protected FlowLayout   m_layout_down = null;
    /**
     * Floating text that follows the finger; its m_wordView field marks the tile being dragged.
     */
    protected DragView     m_dragView    = null;
    
    /**
     * Layer holding m_dragView; its layout params are reset to the touch point on each move, and
     * it is GONE whenever no drag is running.
     */
    protected AbsoluteLayout m_layout_drag        = null;
    /**
     * Popup layer holding at most one ListBox; every path that hides it also empties it, so the
     * same list can be attached again later, since a view cannot have two parents.
     */
    protected AbsoluteLayout m_layout_listbox     = null;

    protected int m_nBorderColor          = Color.rgb(0xEC,0xA5,0x6A);
    protected int m_nBorderSize           = 1;
    protected int m_nBackGroundColor      = Color.LTGRAY;
    
    /**
     * NORMAL shows a choice word's answer as a plain tile; DIFFICULT shows its second item with a
     * dropdown of the other items.
     */
    public enum DISPLAY_TYPE{NORMAL,DIFFICULT};
    
    public MakeSentenceView(Context context){
        super(context);
        initialize();
    }
    
    public MakeSentenceView(Context context, AttributeSet attrs){
        super(context, attrs);
        initialize();
    }
    
    /**
     * Builds the child tree once per instance; both constructors call it, so every view field
     * above is non-null afterwards.
     */
    protected void initialize(){
        
        // Calls the superclass directly because this class's setBackgroundColor only stores a
        // value; this makes the view itself transparent.
        super.setBackgroundColor(0);
        this.setPadding(0, 0, 0, 0);
        
        m_layout_main = new LinearLayout(getContext());
        m_layout_main.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        m_layout_main.setBackgroundColor(0);
        m_layout_main.setPadding(0, 0, 0, 0);
        m_layout_main.setOrientation(LinearLayout.VERTICAL);
        
        m_layout_up = new FlowLayout(getContext());
        m_layout_up.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        m_layout_up.setBackgroundColor(0);
        // Bottom padding here and matching top padding in the answer area leave 25 pixels between
        // the tiles and the divider line.
        m_layout_up.setPadding(0, 0, 0, 25);
        
        m_lineView = new View(getContext());
        m_lineView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 2));
        m_lineView.setBackgroundColor(Color.rgb(0xEC, 0xA5, 0x6A));

        m_layout_down = new FlowLayout(getContext());
        m_layout_down.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        m_layout_down.setBackgroundColor(0);
        m_layout_down.setPadding(0, 25, 0, 0);

        m_dragView = new DragView(getContext());
        m_dragView.setTextSize(18.0f);
        m_dragView.setTextColor(Color.DKGRAY);
        
        m_layout_drag = new AbsoluteLayout(getContext());
        // AbsoluteLayout params let the drag layer's x and y be replaced on every move.
        m_layout_drag.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,0,0));
        m_layout_drag.setBackgroundColor(0);
        m_layout_drag.setPadding(5, 2, 5, 2);
        m_layout_drag.addView(m_dragView);
        m_layout_drag.setVisibility(View.GONE);
        
        m_layout_listbox = new AbsoluteLayout(getContext());
        m_layout_listbox.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,0,0));
        m_layout_listbox.setVisibility(View.GONE);

        m_layout_main.addView(m_layout_up, 0);
        m_layout_main.addView(m_lineView,  1);
        m_layout_main.addView(m_layout_down, 2);
        
        // Added in this order so the drag layer and the popup, added later, are drawn over the
        // word areas.
        this.addView(m_layout_main,  0);
        this.addView(m_layout_drag,  1);
        this.addView(m_layout_listbox,  2);
        
        // Focusable so key navigation can reach the view; the listeners below then hand focus to a
        // word tile.
        setFocusable(true);
        // Any key that reaches the view itself moves focus to the first pool tile, or to the first
        // answer tile if the pool is empty; the event is always consumed.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(v instanceof MakeSentenceView){
                    MakeSentenceView msv = (MakeSentenceView)v;
                    // getChildAt returns null for an empty area, and the null check uses that to
                    // fall through to the other area.
                    WordViewGroup wv = (WordViewGroup)msv.m_layout_up.getChildAt(0);
                    if(wv!=null){
                        wv.requestFocus();
                        wv.requestLayout();
                    }
                    else{
                        wv = (WordViewGroup)msv.m_layout_down.getChildAt(0);
                        if(wv!=null){
                            wv.requestFocus();
                            wv.requestLayout();
                        }
                    }
                } return true;
            }
        });
        
        // Does the same on gaining focus, so focus passes straight on to a tile whenever one
        // exists.
        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    MakeSentenceView msv = (MakeSentenceView)v;
                    WordViewGroup wv = (WordViewGroup)msv.m_layout_up.getChildAt(0);
                    if(wv!=null){
                        wv.requestFocus();
                        wv.requestLayout();
                    }
                    else{
                        wv = (WordViewGroup)msv.m_layout_down.getChildAt(0);
                        if(wv!=null){
                            wv.requestFocus();
                            wv.requestLayout();
                        }
                    }
                }
            }
        });
        
        requestLayout();
    }
    
    public void setBorderColor(int nBorderColor){
        m_nBorderColor = nBorderColor;
    }

    public void setBorderSize(int nBorderSize){
        m_nBorderSize = nBorderSize;
    }
    
    public void setBackgroundColor(int nBackgroundColor){
        m_nBackGroundColor = nBackgroundColor;
    }
    
    protected void onDraw(Canvas c){
        super.onDraw(c);
    }
    
    /**
     * Before the normal measure, gives the pool a minimum height of a quarter of the offered
     * height less one, e.g. 800 pixels offered gives 199, so the pool keeps a drop area even when
     * it is nearly empty.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    { 
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        m_layout_up.setMinimumHeight(heightSpecSize/4-1);
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
    }
    
    /**
     * Only one listener is kept; setting a new one replaces the old.
     */
    public void setOnMSOperationListener(OnMSOperationListener msOperationListener){
        m_msOperationListener = msOperationListener;
    }
    
    /**
     * Called after each user change (tap, drop, option choice, dropdown toggle); onMSRight follows
     * onMSOperation only when the answer area now matches the system answer, and nothing happens
     * without a listener.
     */
    protected void operationNotify(){
        if(m_msOperationListener!=null){
            m_msOperationListener.onMSOperation();
            if(isRight()){
                m_msOperationListener.onMSRight();
            }
        }
    }
    
    /**
     * Chooses the tile that takes focus before v leaves its area: the next sibling in the same
     * area, else the previous one, else the first tile of the other area. It returns null when v
     * is in neither area or when that other area is empty. Example: with pool [A,B,C], B gives C,
     * C gives B, and a lone A gives the first answer tile.
     */
    private WordViewGroup findNextFocusView(WordViewGroup v){
        int nCount = m_layout_up.getChildCount();
        for(int i=0;i<nCount;i++){
            WordViewGroup wv = (WordViewGroup)m_layout_up.getChildAt(i);
            if(wv.equals(v)){
                if(i<nCount-1){
                    return (WordViewGroup)m_layout_up.getChildAt(i+1);
                }
                else if(--i>=0){
                    return (WordViewGroup)m_layout_up.getChildAt(i);
                }
                else{
                    return (WordViewGroup)m_layout_down.getChildAt(0);
                }
            }
        }

        nCount = m_layout_down.getChildCount();
        for(int i=0;i<nCount;i++){
            WordViewGroup wv = (WordViewGroup)m_layout_down.getChildAt(i);
            if(wv.equals(v)){
                if(i<nCount-1){
                    return (WordViewGroup)m_layout_down.getChildAt(i+1);
                }
                else if(--i>=0){
                    return (WordViewGroup)m_layout_down.getChildAt(i);
                }
                else{
                    return (WordViewGroup)m_layout_up.getChildAt(0);
                }
            }
        } return null;
    }

    /**
     * Raw sentence from setText or deserialize; getSysAnswerPrivate builds the system answer from
     * it alone.
     */
    protected String m_strRawSentence = "";
    /**
     * Cache for getSysAnswerPrivate; the empty string means not yet built, which is why setText
     * and deserialize reset it.
     */
    private String m_strSysAnswer="";
    public String getSysAnswer(){
        // The regex drops the space before ASCII or full-width punctuation, e.g. "Hello , world .
        // " becomes "Hello, world. ".
        return getSysAnswerPrivate().replaceAll(" ([,;:.!?，；：。！？])", "$1");
    }
    protected String getSysAnswerPrivate(){
        if(m_strSysAnswer.length()<=0){
            String strSysAnswer = "";
            // Each token is classified by its first character, so tokens must be non-empty; for
            // the bracket forms, substring also drops the token's last character as the closing
            // bracket.
            String[] strRawWords = m_strRawSentence.split("&");
            for(String strRawWord : strRawWords){
                switch(strRawWord.charAt(0)){
                case '[':
                    break;
                case '(':
                    strRawWord = strRawWord.substring(1, strRawWord.length()-1);
                    strSysAnswer+=strRawWord+" ";
                    break;
                case '<':
                case '{':
                    strRawWord = strRawWord.substring(1, strRawWord.length()-1);
                    String[] strItems = strRawWord.split("\\|");
                    strSysAnswer+=strItems[0]+" ";
                    break;
                default:
                    strSysAnswer+=strRawWord+" ";
                }
            }
            m_strSysAnswer = strSysAnswer;
            return strSysAnswer;
        }
        else{
            return m_strSysAnswer;
        }
    }
    
    /**
     * Joins punctuation the same way getSysAnswer does.
     */
    public String getUserAnswer(){
        return getUserAnswerPrivate().replaceAll(" ([,;:.!?，；：。！？])", "$1");
    }
    /**
     * Each answer tile's text followed by a space, in child order, which matches the form
     * getSysAnswerPrivate builds; an empty area gives "".
     */
    protected String getUserAnswerPrivate(){
        String strUserAnswer = "";
        for(int i=0;i<m_layout_down.getChildCount();i++){
            WordViewGroup wv = (WordViewGroup)m_layout_down.getChildAt(i);
            strUserAnswer+=wv.getText()+" ";
        }
        return strUserAnswer;
    }
    
    /**
     * Compares the forms from before punctuation is joined. A group such as "(very happy)" is
     * matched by two tiles, because setText splits groups on spaces while the system answer keeps
     * the group text whole.
     */
    public boolean isRight(){
        return getSysAnswerPrivate().equals(getUserAnswerPrivate());
    }
    
    // Words are separated by '&': "(...)" is a group of words, "<...>"/"{...}" a choice
    // whose first item is the answer, "[...]" a distractor.
    public boolean setText(String strRawSentence, DISPLAY_TYPE displayType, boolean bDisturb, boolean bPrompt){
        // Clears both areas, the drag layer and the popup, and resets the cached system answer so
        // it is rebuilt from the new sentence.
        m_strSysAnswer = "";
        m_strRawSentence = strRawSentence;
        m_layout_up.removeAllViews();
        m_layout_down.removeAllViews();
        m_layout_drag.setVisibility(View.GONE);
        m_layout_listbox.removeAllViews();
        m_layout_listbox.setVisibility(View.GONE);
        String[] strRawWords = strRawSentence.split("&");
        for(String strRawWord : strRawWords){
            // Tiles are added to the pool in sentence order; the optional prompt step relies on
            // that order, and only afterwards does the sort below reorder them.
            switch(strRawWord.charAt(0)){
            case '(':
                strRawWord = strRawWord.substring(1, strRawWord.length()-1);
                // A group becomes one tile for each space-separated word.
                String[] strItems = strRawWord.split(" ");
                for(String strItem : strItems){
                    WordViewGroup wv = new WordViewGroup(getContext());
                    wv.setText(strItem);
                    m_layout_up.addView(wv);
                } break;
            case '<':
            case '{':
                strRawWord = strRawWord.substring(1, strRawWord.length()-1);
                String[] strItemsConfused = strRawWord.split("\\|");
                // NORMAL shows the answer item as a plain tile with an empty list.
                if(displayType==DISPLAY_TYPE.NORMAL){
                    WordViewGroup wv = new WordViewGroup(getContext());
                    wv.setText(strItemsConfused[0]);
                    m_layout_up.addView(wv);
                }
                else{
                    // DIFFICULT shows the second item and lists the first item plus the items from
                    // the third on, sorted; e.g. "{go|goes|went}" shows "goes" with the options
                    // "go" and "went". Such a token therefore needs at least two items.
                    WordViewGroup wv = new WordViewGroup(getContext());
                    wv.setText(strItemsConfused[1]);
                    // Links the list back to its tile so m_listTextClickListener can change and
                    // move that tile.
                    wv.m_listBox.m_wordView = wv;
                    wv.m_listBox.m_strAnswer = strItemsConfused[0];
                    String[] strList = new String[strItemsConfused.length-1];
                    // The two copies skip index 1, the text already on the tile: index 0 goes to
                    // slot 0 and indices 2 onward follow it.
                    System.arraycopy(strItemsConfused, 0, strList, 0, 1);
                    System.arraycopy(strItemsConfused, 2, strList, 1, strList.length-1);
                    Arrays.sort(strList);
                    wv.m_listBox.add(strList);
                    wv.setImageButtonVisibility(View.VISIBLE);
                    m_layout_up.addView(wv);
                } break;
            case '[':
                // Distractors appear only with bDisturb, and only their first item; "[]" adds
                // nothing. Because getSysAnswerPrivate skips them, a correct answer leaves them in
                // the pool.
                if(bDisturb){
                    strRawWord = strRawWord.substring(1, strRawWord.length()-1);
                    if(!strRawWord.equals("")){
                        String[] strDisturbs = strRawWord.split("\\|");
                        WordViewGroup wv = new WordViewGroup(getContext());
                        wv.setText(strDisturbs[0]);
                        m_layout_up.addView(wv);
                    }
                }
                break;
            default:
                WordViewGroup wv = new WordViewGroup(getContext());
                wv.setText(strRawWord);
                m_layout_up.addView(wv);
            }
        }
        // Prompt mode moves the first 30 percent of the parsed tiles, rounded down, into the
        // answer area in sentence order, e.g. 7 tiles move 2, while fewer than 4 move none.
        if(bPrompt){
            int nCount = m_layout_up.getChildCount();
            nCount = (int)(nCount*0.3);
            for(int i=0;i<nCount;i++){
                // Always index 0, because each removal shifts the remaining tiles forward.
                WordViewGroup wv = (WordViewGroup)m_layout_up.getChildAt(0);
                m_layout_up.removeView(wv);
                // A choice tile is given its answer text, since in DIFFICULT mode it shows another
                // option; in NORMAL mode its list is empty and its text is already the answer.
                if(wv.m_listBox.getChildCount()>0){
                    wv.setText(wv.m_listBox.m_strAnswer);
                }
                m_layout_down.addView(wv);
            }
        }

        // Bubble sort of the pool by the first character of each tile's text only. bSorted is set
        // whenever a pass swaps, and passes repeat until one pass makes no swap; tiles with equal
        // first characters keep their order.
        boolean bSorted = true;
        int nSize = m_layout_up.getChildCount();
        do{
            bSorted = false;
            for(int i=1;i<nSize;i++){
                WordViewGroup wv0 = (WordViewGroup)m_layout_up.getChildAt(i-1);
                WordViewGroup wv1 = (WordViewGroup)m_layout_up.getChildAt(i);
                if(wv0.getText().charAt(0)>wv1.getText().charAt(0)){
                    // After both tiles are removed, adding wv0 and then wv1 at i-1 leaves wv1
                    // before wv0, e.g. [b,a] becomes [a,b].
                    m_layout_up.removeView(wv0);
                    m_layout_up.removeView(wv1);
                    m_layout_up.addView(wv0, i-1);
                    m_layout_up.addView(wv1, i-1);
                    bSorted = true;
                }
            }
        }while(bSorted);
        
        // Asks for focus so the focus listener can hand it to the first tile.
        this.requestFocus();
        this.requestLayout();
        return true;
    }
    
    /**
     * Writes the pool tiles joined by '&', then "&&", the answer tiles joined by '&', then "&&"
     * and the raw sentence, with each tile written by WordViewGroup.serialize. An empty area gives
     * an empty part, e.g. "&&a&b&&raw" for an empty pool.
     */
    public String serialize(){
        String strUp = "";
        for(int i=0;i<m_layout_up.getChildCount();i++){
            WordViewGroup wv = (WordViewGroup)m_layout_up.getChildAt(i);
            strUp+=wv.serialize();
            if(i!=m_layout_up.getChildCount()-1) strUp+="&";
        }

        String strDown = "";
        for(int i=0;i<m_layout_down.getChildCount();i++){
            WordViewGroup wv = (WordViewGroup)m_layout_down.getChildAt(i);
            strDown+=wv.serialize();
            if(i!=m_layout_down.getChildCount()-1) strDown+="&";
        }

        return strUp+"&&"+strDown+"&&"+m_strRawSentence;
    }
    
    /**
     * Rebuilds both areas from serialize's format, skipping empty tile strings, and takes back the
     * raw sentence.
     */
    public void deserialize(String strText){
        m_layout_up.removeAllViews();
        m_layout_down.removeAllViews();
        m_layout_drag.setVisibility(View.GONE);
        m_layout_listbox.removeAllViews();
        m_layout_listbox.setVisibility(View.GONE);
        
        // String.split drops trailing empty strings, so index 2 exists only when the stored raw
        // sentence is non-empty; empty leading parts such as in "&&&&raw" do stay as "" entries.
        String[] strRange = strText.split("&&");
        if(!strRange[0].equals("")){
            String[] strRangeUp = strRange[0].split("&");
            for(int i=0;i<strRangeUp.length;i++){
                if(!strRangeUp[i].equals("")){
                    WordViewGroup wv = new WordViewGroup(getContext());
                    wv.deserialize(strRangeUp[i]);
                    m_layout_up.addView(wv);
                }
            }
        }
        if(!strRange[1].equals("")){
            String[] strRangeDown = strRange[1].split("&");
            for(int i=0;i<strRangeDown.length;i++){
                if(!strRangeDown[i].equals("")){
                    WordViewGroup wv = new WordViewGroup(getContext());
                    wv.deserialize(strRangeDown[i]);
                    m_layout_down.addView(wv);
                }
            }
        }
        m_strRawSentence = strRange[2];
        // Cleared so the system answer is rebuilt for the restored sentence.
        m_strSysAnswer = "";
        this.requestLayout();
    }
    
    /**
     * The view itself is passed as the source, so here onTouch acts only on ACTION_DOWN, which
     * closes the popup, and on ACTION_CANCEL; move and release handling needs a WordTextView.
     */
    public boolean onTouchEvent(MotionEvent me){
        onTouch(this, me);
        return super.onTouchEvent(me);
    }
    
    /**
     * Adds the left and top of each view while climbing parents until vParent is reached, giving
     * vChild's top-left in vParent's coordinates; vParent must be an ancestor of vChild. E.g. a
     * tile at (10,5) in an area at (0,120) inside a container at (0,0) maps to (10,125).
     */
    protected Point mapToParent(View vParent, View vChild){
        Point ptParent = new Point(0,0);
        View v = vChild;
        while(true){
            ptParent.x+=v.getLeft();
            ptParent.y+=v.getTop();
            v = (View)v.getParent();
            if(v==vParent) break;
        } return ptParent;
    }
    
    /**
     * Hit-tests the drag layer's top-left corner, in this view's coordinates, against every pool
     * tile, then every answer tile, and only then against the two areas as a whole, so a tile wins
     * over the area around it; bounds are inclusive, and null means the corner is outside both
     * areas.
     */
    protected View getTargetView(){
        Point pt0, pt1;
        pt0 = mapToParent(this, m_layout_drag);
        
        for(int i=0;i<m_layout_up.getChildCount();i++){
            View child = m_layout_up.getChildAt(i);
            pt1 = mapToParent(this, child);
            if(pt0.x>=pt1.x && pt0.x<=pt1.x+child.getWidth() && pt0.y>=pt1.y && pt0.y<=pt1.y+child.getHeight()){
                return child;
            }
        }
        for(int i=0;i<m_layout_down.getChildCount();i++){
            View child = m_layout_down.getChildAt(i);
            pt1 = mapToParent(this, child);
            if(pt0.x>=pt1.x && pt0.x<=pt1.x+child.getWidth() && pt0.y>=pt1.y && pt0.y<=pt1.y+child.getHeight()){
                return child;
            }
        }

        pt1 = mapToParent(this, m_layout_up);
        if(pt0.x>=pt1.x && pt0.x<=pt1.x+m_layout_up.getWidth() && pt0.y>=pt1.y && pt0.y<=pt1.y+m_layout_up.getHeight()){
            return m_layout_up;
        }
        pt1 = mapToParent(this, m_layout_down);
        if(pt0.x>=pt1.x && pt0.x<=pt1.x+m_layout_down.getWidth() && pt0.y>=pt1.y && pt0.y<=pt1.y+m_layout_down.getHeight()){
            return m_layout_down;
        }
        
        return null;
    }

    /**
     * Shared by the view's own touches and those of each tile's WordTextView, which v identifies;
     * any exception is caught and printed instead of reaching the framework.
     */
    protected void onTouch(View v, MotionEvent me){
        try{
            switch(me.getAction()){
            case MotionEvent.ACTION_DOWN:
                // A new touch anywhere closes an open option popup.
                if(m_layout_listbox.getVisibility()!=View.GONE){
                    m_layout_listbox.removeAllViews();
                    m_layout_listbox.setVisibility(View.GONE);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move places the drag layer at the tile's origin plus the touch offset
                // reported by the text view, and records the tile, which tells ACTION_UP that a
                // drag is in progress.
                if(v instanceof WordTextView){
                    ViewParent objParentV = v.getParent();
                    if(objParentV instanceof WordViewGroup){
                        WordViewGroup wv = (WordViewGroup)v.getParent();
                        Point pt = mapToParent(this, wv);
                        
                        String strDragText = wv.getText().toString();
                        
                        m_dragView.m_wordView = wv;
                        m_dragView.setText(strDragText);
                        
                        int mCurX = pt.x+(int)me.getX();
                        int mCurY = pt.y+(int)me.getY();
                        AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, mCurX, mCurY);
                        m_layout_drag.setLayoutParams(p);
                        m_layout_drag.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if(v instanceof WordTextView){
                    // A release after a move is a drop; a release without one is a tap, handled in
                    // the else branch.
                    if(m_dragView!=null && m_dragView.m_wordView!=null){
                        View tv = getTargetView();
                        // Dropped outside both areas, the drag is abandoned and the tile stays
                        // where it was.
                        if(tv==null){
                            m_dragView.setText("");
                            m_dragView.m_wordView = null;
                            m_layout_drag.setVisibility(View.GONE);
                        }
                        else if(tv instanceof WordViewGroup){
                            // Set once the dragged tile has been passed in the same area before
                            // the target; removing it then shifts the target one slot left, so i
                            // is decreased. E.g. pool [A,B,C] with A dropped on C: removing A
                            // gives [B,C], i goes from 2 to 1, and A is inserted before C as
                            // [B,A,C]; without the decrement A would end up after C.
                            boolean bDragStartToEnd = false;
                            for(int i=0;i<m_layout_up.getChildCount();i++){
                                View child = m_layout_up.getChildAt(i);
                                if(child.equals(tv)){
                                    // Dropping a word on itself counts as a tap, which moves it to
                                    // the other area and reports the change itself.
                                    if(m_dragView!=null && m_dragView.m_wordView!=null && m_dragView.m_wordView.equals(child)){
                                        m_textViewClickListener.onClick(((ViewGroup)child).getChildAt(0));
                                        return;
                                    }
                                    else{
                                        ((ViewGroup)m_dragView.m_wordView.getParent()).removeView(m_dragView.m_wordView);
                                        // The dragged tile is inserted at the target's index, just
                                        // before the target, and may come from either area.
                                        if(bDragStartToEnd) i--;
                                        m_layout_up.addView(m_dragView.m_wordView, i);
                                    }
                                    break;
                                }
                                if(child.equals(m_dragView.m_wordView)){
                                    bDragStartToEnd = true;
                                }
                            }
                            // Reset because the answer area is scanned from its start; the target
                            // lies in only one area, so only one of the two loops moves the tile.
                            bDragStartToEnd = false;
                            for(int i=0;i<m_layout_down.getChildCount();i++){
                                View child = m_layout_down.getChildAt(i);
                                if(child.equals(tv)){
                                    if(m_dragView!=null && m_dragView.m_wordView!=null && m_dragView.m_wordView.equals(child)){
                                        m_textViewClickListener.onClick(((ViewGroup)child).getChildAt(0));
                                        return;
                                    }
                                    else{
                                        ((ViewGroup)m_dragView.m_wordView.getParent()).removeView(m_dragView.m_wordView);
                                        if(bDragStartToEnd) i--;
                                        m_layout_down.addView(m_dragView.m_wordView, i);
                                    }
                                    break;
                                }
                                if(child.equals(m_dragView.m_wordView)){
                                    bDragStartToEnd = true;
                                }
                            }
                        }
                        else{
                            // getTargetView returns only the two areas at this point, so any
                            // target other than the pool is the answer area; the tile is appended
                            // at the end of the area.
                            if(tv.equals(m_layout_up)){
                                ((ViewGroup)m_dragView.m_wordView.getParent()).removeView(m_dragView.m_wordView);
                                m_layout_up.addView(m_dragView.m_wordView);
                            }
                            else{
                                ((ViewGroup)m_dragView.m_wordView.getParent()).removeView(m_dragView.m_wordView);
                                m_layout_down.addView(m_dragView.m_wordView);
                            }
                        }
                        
                        // Once a drop is done, drag state is cleared before the listener is
                        // notified.
                        m_dragView.setText("");
                        m_dragView.m_wordView = null;
                        m_layout_drag.setVisibility(View.GONE);
                        
                        operationNotify();
                    }
                    else{
                        // A release with no move before it is a tap on the word and toggles the
                        // tile like a click.
                        if(m_dragView!=null && m_dragView.m_wordView==null){
                            m_textViewClickListener.onClick(v);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag is dropped, so the next tap is not taken for its drop.
                m_dragView.setText("");
                m_dragView.m_wordView = null;
                m_layout_drag.setVisibility(View.GONE);
                break;
            default:
                Log.d(TAG, "I don't know Action.\r\n");
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Toggles a tile between the areas, appending it to the end of the other one; v is the tile's
     * WordTextView. Drag state is cleared first because drops of a tile onto itself also arrive
     * here.
     */
    private OnClickListener m_textViewClickListener = new OnClickListener() {
        @Override
        public void onClick(View v){
            m_dragView.setText("");
            m_dragView.m_wordView = null;
            m_layout_drag.setVisibility(View.GONE);
            
            WordViewGroup wv = (WordViewGroup)v.getParent();
            // Focus moves to a neighbour before the tile leaves, so it stays near the old position
            // rather than following the tile.
            if(wv.hasFocus()){
                View nextView = findNextFocusView(wv);
                if(nextView!=null) nextView.requestFocus();
            }
            if(wv.getParent().equals(m_layout_down)){
                m_layout_down.removeView(wv);
                m_layout_up.addView(wv);
                requestLayout();
            }
            else if(wv.getParent().equals(m_layout_up)){
                m_layout_up.removeView(wv);
                m_layout_down.addView(wv);
                requestLayout();
            } 
            
            operationNotify();
        }
    };
    
    /**
     * Toggles the option popup for a tapped dropdown image. When the popup is closed, it attaches
     * the tile's ListBox, places it just below the image and pulls it back inside the visible part
     * of m_layout_main; when the popup is open, it closes it. The listener is notified in both
     * cases.
     */
    private OnClickListener m_imageButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v){
            try{
                if(m_layout_listbox.getVisibility()==View.GONE){
                    Rect rc = new Rect();
                    m_layout_main.getLocalVisibleRect(rc);
                    int h2 = rc.height();
                    int w2 = rc.width();
                    WordViewGroup wv = (WordViewGroup)v.getParent();
                    m_layout_listbox.addView(wv.m_listBox);
                    Point pt = mapToParent(m_layout_main, v);
                    pt.y +=v.getHeight();
                    // Measured without constraints so the popup's natural size is known before it
                    // is placed.
                    m_layout_listbox.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                    int h1 = m_layout_listbox.getMeasuredHeight();
                    int w1 = m_layout_listbox.getMeasuredWidth();
                    // Clamps the bottom and right edges into the visible rect, e.g. with a height
                    // of 400, a popup 120 tall at y 350 moves up to y 280.
                    if(pt.y+h1>h2){
                        pt.y = h2-h1;
                    }
                    if(pt.x+w1>w2){
                        pt.x = w2-w1;
                    }
                    AbsoluteLayout.LayoutParams p1 = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, pt.x, pt.y);
                    m_layout_listbox.setLayoutParams(p1);
                    m_layout_listbox.setVisibility(View.VISIBLE);
                    // The ListBox focus listener passes this focus on to its first option.
                    wv.m_listBox.requestFocus();
                }
                else{
                    m_layout_listbox.removeAllViews();
                    m_layout_listbox.setVisibility(View.GONE);
                }
                operationNotify();
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    };
    
    private OnMSOperationListener m_msOperationListener = null;
    
    /**
     * Handles a tap on an option: the option's text replaces the tile's text, a tile still in the
     * pool moves to the end of the answer area, the popup closes and the listener is notified; a
     * tile already in the answer area keeps its place.
     */
    private OnClickListener m_listTextClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v instanceof WordTextView){
                WordTextView tv = (WordTextView)v;
                ListBox listBox = (ListBox)v.getParent();
                listBox.m_wordView.setText(tv.getText());
                WordViewGroup wv = listBox.m_wordView;
                wv.requestFocus();
                // As in the tap handler, focus moves to a neighbour before the tile is moved.
                if(listBox.m_wordView.getParent().equals(m_layout_up)){
                    if(wv.hasFocus()){
                        View nextView = findNextFocusView(wv);
                        if(nextView!=null) nextView.requestFocus();
                    }
                    m_layout_up.removeView(listBox.m_wordView);
                    m_layout_down.addView(listBox.m_wordView);
                }
                m_layout_listbox.removeAllViews();
                m_layout_listbox.setVisibility(View.GONE);
                operationNotify();
            }
        }
    };
    
    /**
     * Callbacks from operationNotify: onMSOperation after each change, then onMSRight when the
     * answer is also correct.
     */
    public static interface OnMSOperationListener{
        public void onMSOperation();
        public void onMSRight();
    }
    
    /**
     * Text shown under the finger during a drag; m_wordView is the dragged tile and is null when
     * no drag is running, which onTouch uses to tell a drop from a tap.
     */
    protected static class DragView extends TextView{
        public WordViewGroup m_wordView = null;

        public DragView(Context context) {
            super(context);
        }

        public DragView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public DragView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }
    }

    /**
     * Text of a tile and of each option in a ListBox; as an inner class it reaches the outer popup
     * layer and touch handling.
     */
    protected class WordTextView extends TextView{
        public WordTextView(Context context){
            super(context);
            initialize();
        }
        
        public WordTextView(Context context, AttributeSet attrs){
            super(context,attrs);
            initialize();
        }
        
        public WordTextView(Context context, AttributeSet attrs, int defStyle){
            super(context,attrs,defStyle);
        }

        /**
         * Sets a 30-pixel minimum width and centred text; key events pass through unhandled, and a
         * tile's text gaining focus closes the popup.
         */
        protected void initialize(){
            setMinWidth(30);
            setGravity(Gravity.CENTER_HORIZONTAL);
            setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return false;
                }
            });
            setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        if(v.getParent() instanceof WordViewGroup){
                            m_layout_listbox.removeAllViews();
                            m_layout_listbox.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
        
        /**
         * Only a tile's text sends touches into onTouch and consumes them; options inside a
         * ListBox keep normal TextView handling, so their click listener fires.
         */
        public boolean onTouchEvent(MotionEvent me){
            ViewParent objParentV = getParent();
            if(objParentV !=null && objParentV instanceof WordViewGroup){
                onTouch(this, me);
                return true;
            }
            else{
                return super.onTouchEvent(me);
            }
        }
        
        /**
         * The text colour is chosen at each draw from focus: red when focused, a fixed colour
         * otherwise.
         */
        protected void onDraw(Canvas c){
            if(this.hasFocus()){
                setTextColor(Color.RED);
            }
            else{
                setTextColor(Color.rgb(0x7D, 0x34, 0x00));
            }
            super.onDraw(c);
        }
    }

    /**
     * The dropdown image under a choice tile; it adds no behaviour to ImageView.
     */
    protected static class WordImageView extends ImageView{
        public WordImageView(Context context){
            super(context);
            initialize();
        }
        
        public WordImageView(Context context, AttributeSet attrs){
            super(context,attrs);
            initialize();
        }
        
        public WordImageView(Context context, AttributeSet attrs, int defStyle){
            super(context,attrs,defStyle);
        }

        protected void initialize(){
        }

        protected void onDraw(Canvas c){
            super.onDraw(c);
        }
    }
    
    /**
     * Vertical list of options for one choice tile, shown in the popup layer; m_wordView is the
     * tile it edits and m_strAnswer that tile's correct option, which prompt mode and serialize
     * read.
     */
    protected class ListBox extends LinearLayout{
        protected LinearLayout m_layout_main          = null;
        protected int         m_nBorderColor          = Color.rgb(0xEC,0xA5,0x6A);
        protected int         m_nBorderSize           = 1;
        protected int         m_nBackGroundColor      = Color.rgb(0xF0,0xF0,0xF0);
        public WordViewGroup  m_wordView              = null;
        public String         m_strAnswer             = "";

        public ListBox(Context context){
            super(context);
            initialize();
        }
        
        public ListBox(Context context, AttributeSet attrs){
            super(context,attrs);
            initialize();
        }

        protected void initialize(){
            setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            
            // Calls the superclass because this class's setBackgroundColor only sets the fill
            // colour drawn in onDraw.
            super.setBackgroundColor(0);
            this.setPadding(10, 5, 10, 5);

            this.setOrientation(VERTICAL);
            setFocusable(true);
            this.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return false;
                }
            });
            this.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Passes focus straight to the first option so key navigation starts inside
                    // the list.
                    if(hasFocus){
                        ListBox ls = (ListBox)v;
                        ls.getChildAt(0).requestFocus();
                    }
                }
            });
        }
        
        public void setBorderColor(int nBorderColor){
            m_nBorderColor = nBorderColor;
        }

        public void setBorderSize(int nBorderSize){
            m_nBorderSize = nBorderSize;
        }
        
        public void setBackgroundColor(int nBackgroundColor){
            m_nBackGroundColor = nBackgroundColor;
        }
        
        /**
         * Each option is focusable, and its clicks go to m_listTextClickListener.
         */
        public void add(String strItem){
            WordTextView tv = new WordTextView(getContext());
            tv.setOnClickListener(m_listTextClickListener);
            tv.setTextSize(18.0f);
            tv.setText(strItem);
            tv.setFocusable(true);
            this.addView(tv);
        }
        
        public void add(String[] strItems){
            for(String strItem : strItems){
                add(strItem);
            }
        }

        /**
         * Draws a rounded rectangle in the border colour over the visible rect, then a second one
         * in the fill colour, inset by m_nBorderSize on every side, leaving a border that thick;
         * e.g. a 100 by 40 rect with size 1 gets a 98 by 38 fill. The options are drawn after
         * that.
         */
        protected void onDraw(Canvas c){
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            Rect rc = new Rect();
            this.getLocalVisibleRect(rc);
            RectF rf = new RectF(rc.left, rc.top, rc.right, rc.bottom);
            p.setColor(m_nBorderColor);
            c.drawRoundRect(rf, 5, 5, p);
            rf.left   += m_nBorderSize;
            rf.top    += m_nBorderSize;
            rf.right  -= m_nBorderSize;
            rf.bottom -= m_nBorderSize;
            p.setColor(m_nBackGroundColor);
            c.drawRoundRect(rf, 5, 5, p);
            super.onDraw(c);
        }
    }
    
    /**
     * One tile: the word's text above a dropdown image shown only for choice words. Its ListBox is
     * created before initialize and holds options only once setText in DIFFICULT mode or
     * deserialize fills it.
     */
    protected class WordViewGroup extends LinearLayout{
        protected WordTextView    m_textView     = null;
        protected WordImageView   m_imageButton  = null;
        
        public ListBox            m_listBox;

        public WordViewGroup(Context context){
            super(context);
            m_listBox = new ListBox(getContext());
            initialize();
        }
        
        public WordViewGroup(Context context, AttributeSet attrs){
            super(context,attrs);
            m_listBox = new ListBox(getContext());
            initialize();
        }

        protected void initialize(){
            super.setBackgroundColor(0);
            
            m_textView = new WordTextView(getContext());
            m_textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            m_textView.setTextSize(24f);
            m_textView.setFocusable(true);

            m_imageButton = new WordImageView(getContext());
            m_imageButton.setImageDrawable(getResources().getDrawable(R.drawable.dropdown));
            m_imageButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            m_imageButton.setOnClickListener(m_imageButtonClickListener);
            m_imageButton.setVisibility(View.GONE);
            m_imageButton.setPadding(0, 0, 0, 0);
            m_imageButton.setBackgroundColor(0);
            m_imageButton.setFocusable(true);
            
            this.setPadding(5, 0, 5, 0);
            this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.setOrientation(LinearLayout.VERTICAL);
            this.setGravity(Gravity.CENTER);
            
            this.addView(m_textView);
            this.addView(m_imageButton);
            
            this.setFocusable(true);
            // Any key on the tile closes the popup but is not consumed.
            this.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    m_layout_listbox.removeAllViews();
                    m_layout_listbox.setVisibility(View.GONE);
                    return false;
                }
            });
            // Gaining focus closes the popup and passes focus on to the text, whose draw colour
            // then shows it.
            this.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        m_layout_listbox.removeAllViews();
                        m_layout_listbox.setVisibility(View.GONE);
                        m_textView.requestFocus();
                    }
                }
            });
        }
        
        /**
         * Writes the text, and for a choice tile "|answer" followed by "|option" for each list
         * item, e.g. "goes|go|go|went"; a plain tile is just its text.
         */
        public String serialize(){
            String strSerialize = "";
            strSerialize+=getText();
            if(m_listBox.getChildCount()>0){
                strSerialize+="|"+m_listBox.m_strAnswer;
                for(int i=0;i<m_listBox.getChildCount();i++){
                    WordTextView listItem = (WordTextView)m_listBox.getChildAt(i);
                    strSerialize+="|"+listItem.getText();
                }
            }
            return strSerialize;
        }
        
        /**
         * Reverses serialize: item 0 is the text, item 1 the answer and the rest the options, with
         * any old options removed first and empty option strings skipped. Only a string with more
         * than one item makes this a choice tile with a visible dropdown.
         */
        public void deserialize(String strText){
            String[] strItems = strText.split("\\|");
            setText(strItems[0]);
            m_listBox.removeAllViews();
            if(strItems.length>1){
                m_listBox.m_strAnswer = strItems[1];
                m_listBox.m_wordView = this;
                for(int i=2;i<strItems.length;i++){
                    if(!strItems[i].equals("")){
                        m_listBox.add(strItems[i]);
                    }
                }
                setImageButtonVisibility(View.VISIBLE);
            }
        }
        
        public void setImageButtonVisibility(int nVisibility){
            m_imageButton.setVisibility(nVisibility);
        }
        
        public CharSequence getText(){
            return m_textView.getText();
        }
        
        /**
         * Requests layout because new text can change the tile's width and so the flow of its
         * area.
         */
        public void setText(CharSequence text){
            m_textView.setText(text);
            this.requestLayout();
        }
        
        public void setTextColor(int nColor){
            m_textView.setTextColor(nColor);
        }

    }
}
