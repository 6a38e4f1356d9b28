/*
 * Supplies one row per entry of Constants.astrListTitle, each showing that entry's title in bold,
 * and turns a tap on a title into a queue update. onClick loads the tapped title's songs through
 * CommonMethods.getProgramSongListFromDatabase and appends those not already queued to
 * Constants.player_queue. It then highlights the tapped title, plays the right-to-left animation
 * on the home song list and rebinds the song list adapter. The selection is kept in
 * Constants.setCurrentListSelectedItem, so rows rebuilt by getView keep the white highlight.
 */
package com.zenlelia.timesmusic.gorgeous_hips.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlelia.timesmusic.gorgeous_hips.CommonMethods;
import com.zenlelia.timesmusic.gorgeous_hips.Constants;
import com.zenlelia.timesmusic.gorgeous_hips.HomeFragment;
import com.zenlelia.timesmusic.gorgeous_hips.MainActivity;
import com.zenlelia.timesmusic.gorgeous_hips.R;

public class GHoriListViewAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * Only strNameR gets an initializer, so strNameL and strNameM start as null.
         */
        public static String strNameL, strNameM, strNameR = "Top Songs";
        public static int iCount = 0;
        private LayoutInflater inflater;
        Context context;
        public static TextView tv_ProgTitleL;
        /**
         * Container of title rows; setTextColor skips resetting colours while it is null.
         */
        public static LinearLayout ll_txt_progList_container;
        public static TextView tv_ProgTitleM, tv_ProgTitleR;
        public Animation animBlink;
        
        public GHoriListViewAdapter(
                Context ctx
        ) {
         context = ctx;
        }

        @Override
        public int getCount() {
                // Row count is the first dimension of the title table.
                return Constants.astrListTitle.length;
        }

        @Override
        public Object getItem(int position) {
                // Rows carry no item object; the position itself serves as both item and id.
                return position;
        }

        @Override
        public long getItemId(int position) {
                return position;
        }

        @Override
        public View getView(
                final int position,
                View convertView,
                ViewGroup parent
        ) {
                // A fresh row is inflated on every call and convertView is ignored, so no recycled
                // row carries an old title or colour.
                inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflater.inflate(R.layout.adapter_ghorlist, parent, false);
                tv_ProgTitleL = v.findViewById(R.id.listNameL);
                // Reloaded on every getView call; onClick plays whichever animation was loaded
                // last.
                animBlink = AnimationUtils.loadAnimation(MainActivity.cContext, R.anim.righttoleft);
                
                strNameL = Constants.astrListTitle[position][Constants.LIST_TITLE];
                
                tv_ProgTitleL.setTypeface(tv_ProgTitleL.getTypeface(), Typeface.BOLD);
	            tv_ProgTitleL.setText(strNameL);
	            
	            tv_ProgTitleL.setOnClickListener(this);
	            
                tv_ProgTitleL.setTextColor(Color.BLACK);
                // The highlight is matched case-insensitively against the stored selection, so it
                // survives a rebind of the list.
                if(Constants.setCurrentListSelectedItem!= null && Constants.setCurrentListSelectedItem.equalsIgnoreCase(strNameL)  ){
                	tv_ProgTitleL.setTextColor(Color.WHITE);
                }
	            

                return v;
        }

        @Override
        public void onClick(View v) {
        	// The tapped title's text is the key for the database lookup.
        	strNameL = ((TextView) v).getText().toString();
        	String[][] data = CommonMethods.getProgramSongListFromDatabase(strNameL,context);
            if(data!=null){
            	for(int i=0;i<data.length;i++){
            		// Songs already in the queue are skipped. A null result adds nothing, but the
            		// highlight, animation and rebind still happen.
            		if(!CommonMethods.CheckSongExistsinPlayerQueue(data[i])){
            			Constants.player_queue.add(data[i]); 
            		}		
            		
            	}
            }
            setTextColor(v,strNameL);
            HomeFragment.lv_SongList.startAnimation(animBlink);
            CommonMethods.CallSongListAdapter(MainActivity.cContext, Constants.AudioData);
            
                
        }
        
        /**
         * Records the selection, turns every title in the container black, and then turns the
         * tapped title white. Resetting first leaves only the tapped title highlighted.
         */
        public static void setTextColor(View v,String strNameL) {
        	Constants.setCurrentListSelectedItem = strNameL;
        	for (int i = 0; ll_txt_progList_container != null && i < ll_txt_progList_container.getChildCount(); i++) {
        		((TextView) ll_txt_progList_container.getChildAt(i).findViewById(R.id.listNameL)).setTextColor(Color.BLACK);
        	}
            // When v is itself the listNameL TextView, as in onClick, findViewById returns v.
            tv_ProgTitleL = v.findViewById(R.id.listNameL);
	        tv_ProgTitleL.setTextColor(Color.WHITE);
	        tv_ProgTitleL.setTypeface(tv_ProgTitleL.getTypeface(), Typeface.BOLD);
	        
        }
        
       
}
