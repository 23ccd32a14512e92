/*
 * Lists the user's questions page by page and opens one when tapped. onCreate styles the header
 * and starts QListInfoRequestAsyncTask, which POSTs page 0 through HttpQListInfo, appends the
 * reply to four parallel lists via Json_UseInfolist and attaches ImageAdapter in SetListView.
 * ImageAdapter builds each row from those lists, decrypting title and email with AES, and installs
 * the click and scroll listeners. Scrolling near the end computes a page with PageClac and fetches
 * it through AddList once per page recorded in lc. onRestart empties the lists and reloads page 0,
 * except in QNAView.
 */
package kara.HomeNut.More;

import FB.AES.AES;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import kara.HomeNut.R;
import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.Typefaces;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestView extends Activity {

    /**
     * The four arr_q_ lists are parallel: index i of each belongs to row i, and getCount uses only
     * the size of arr_q_idx, so they must grow together.
     */
    private ArrayList   arr_q_idx;
    private ArrayList   arr_q_email;
    private ArrayList   arr_q_title;
    private ArrayList   arr_q_regdate;
    /**
     * Page numbers already handled by the scroll listener, stored as boxed Integers; a page is
     * requested at most once while it stays in this list.
     */
    private ArrayList   lc;
    private ListView    listview1;
    private ImageAdapter adapter;
    /**
     * Static, so page and loadedItems are shared by every instance of this class and of QNAView.
     */
    private static int page;
    private static int loadedItems;
    Typeface face,face_bold;
    ProgressBar mProgressDialog;
    DisplayMetrics metrics;
    private String ac_idx;
    /**
     * Set in onCreate to the most recently created instance; a QNAView also overwrites it, because
     * its onCreate calls this one.
     */
    public static Activity questView;
    
    @Override
    protected void onRestart() {
        super.onRestart();
        mProgressDialog.bringToFront();
        mProgressDialog.setVisibility(View.INVISIBLE);
        
        // Fresh empty lists drop the rows shown before, and lc is reset too, so every page can be
        // requested again.
        arr_q_idx     = new ArrayList();
        arr_q_email     = new ArrayList();
        arr_q_title     = new ArrayList();
        arr_q_regdate = new ArrayList();
        lc  = new ArrayList();
        
        // QNAView inherits this method; the check limits the reload to the list screen itself.
        if(!(this instanceof QNAView)) ListViewV();
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_questview);

        face = Typefaces.get(getApplicationContext(),"myfont");
        face_bold = Typefaces.get_bold(getApplicationContext(),"myfont");
        questView = this;
        // The constructed instances are not kept; what follows uses only the static
        // DataMng.getAc_idx and ChangePx.Change_px.
        new DataMng(this);
        new ChangePx(this);
        // This account id is sent with every list request in HttpQListInfo.
        ac_idx = DataMng.getAc_idx();
        
        mProgressDialog = (ProgressBar)findViewById(R.id.t_photoview_progressBar);
        mProgressDialog.bringToFront();
        mProgressDialog.setVisibility(View.INVISIBLE);
        
        arr_q_idx     = new ArrayList();
        arr_q_email     = new ArrayList();
        arr_q_title     = new ArrayList();
        arr_q_regdate = new ArrayList();
        lc  = new ArrayList();
        
        metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        
        setTopUI();
        ListViewV();
    }
    
    private void setTopUI(){
        FrameLayout q_top_linear = (FrameLayout)findViewById(R.id.q_top_linear);
        q_top_linear.getLayoutParams().height = ChangePx.Change_px(90);
        
        TextView      q_txt = (TextView)findViewById(R.id.top_q_text);
        q_txt.setTypeface(face_bold);
        q_txt.setTextColor(Color.parseColor("#ffffff"));
        q_txt.setShadowLayer(1, 0, 1,  Color.parseColor("#ffb8d4"));
        q_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
        q_txt.setGravity(Gravity.CENTER);
        q_txt.setText(getString(R.string.more_qna));
        
        ImageView btn_close = (ImageView)findViewById(R.id.btn_close);
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams)btn_close.getLayoutParams();
        fl.setMargins(0, 0, ChangePx.Change_px(20), 0);
        btn_close.getLayoutParams().width  = ChangePx.Change_px(60);
        btn_close.getLayoutParams().height = ChangePx.Change_px(60);
        btn_close.setBackgroundResource(R.drawable.windows_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });  
        
        TextView      Qbutton = (TextView)findViewById(R.id.new_q_write_btn);
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)Qbutton.getLayoutParams();
        ll.setMargins(0, ChangePx.Change_px(50), 0, 0);
        Qbutton.setLayoutParams(ll);
        Qbutton.getLayoutParams().width  = ChangePx.Change_px(565);
        Qbutton.getLayoutParams().height = ChangePx.Change_px(70);
        Qbutton.setBackgroundColor(Color.parseColor("#ff2e81"));
        Qbutton.setTextColor(Color.parseColor("#ffffff"));
        Qbutton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
        Qbutton.setTypeface(face_bold);
        Qbutton.setText(getString(R.string.more_qna_btn));
        // This color state list replaces the plain white set above, so the button's text color
        // follows R.color.text_select_white.
        Qbutton.setTextColor(getResources().getColorStateList(R.color.text_select_white));
        Qbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens QuestViewInquire with no transition animation, because both animation
                // resources passed below are 0.
                Intent i = new Intent(getApplicationContext(),QuestViewInquire.class);
                startActivity(i);
                overridePendingTransition(0, 0);
            }
        });
        
        TextView      QnaTxt = (TextView)findViewById(R.id.q_text);
        LinearLayout.LayoutParams tl = (LinearLayout.LayoutParams)QnaTxt.getLayoutParams();
        tl.setMargins(0, ChangePx.Change_px(20), 0, ChangePx.Change_px(20));
        QnaTxt.setTextColor(Color.parseColor("#676767"));
        QnaTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
        QnaTxt.setTypeface(face);
        QnaTxt.setText(getString(R.string.more_qna_txt_1)+"\n"+getString(R.string.more_qna_txt_2));
    }
    
    private void ListViewV(){
        // The adapter is created here but attached to the list only in SetListView, after the
        // first page has arrived.
        adapter = new ImageAdapter();                 
        adapter.notifyDataSetChanged();
        
        listview1      = (ListView)findViewById(R.id.q_list);
        listview1.setCacheColorHint(Color.parseColor("#f4f4f4"));
        ((LinearLayout.LayoutParams)listview1.getLayoutParams()).width = LinearLayout.LayoutParams.FILL_PARENT;
        listview1.setSelector(R.drawable.list_selector);
        // Requests page 0; later pages are requested by the scroll listener installed in getView.
        new QListInfoRequestAsyncTask().execute();
    }
    
    /**
     * Builds rows by position from the four parallel lists, so getCount and every list index
     * depend on them staying the same length.
     */
    public class ImageAdapter extends BaseAdapter{
        
        public int getCount() {
            return arr_q_idx.size();
        }
        
        public Object getItem(int position) {
            return null;
        }
        
        public long getItemId(int position) {
            return position;
        }
        
        public View getView(final int position, View convertView, ViewGroup parent) {
            
            TextView title;
            TextView email;
            TextView regDate;
            
            // Both branches look up the same three views, and every property is set below, so a
            // recycled row is rebound in full.
            if(convertView == null){
                LayoutInflater inflater = getLayoutInflater();
                convertView   = inflater.inflate(R.layout.more_qna_listview_row, parent, false);
                
                title = (TextView)convertView.findViewById(R.id.q_title);
                email = (TextView)convertView.findViewById(R.id.q_email);
                regDate = (TextView)convertView.findViewById(R.id.q_regdate);
            }else{
                title = (TextView)convertView.findViewById(R.id.q_title);
                email = (TextView)convertView.findViewById(R.id.q_email);
                regDate = (TextView)convertView.findViewById(R.id.q_regdate);
            }
            LinearLayout.LayoutParams tL = (LinearLayout.LayoutParams)title.getLayoutParams();
            tL.setMargins(0, ChangePx.Change_px(5), 0, 0);
            
            //복호화
            String qContent = arr_q_title.get(position).toString().trim();
            try {
                qContent = AES.decrypt(qContent);
                // Only a successfully decrypted title is cut, to 30 characters plus "...", so a
                // 45-character title shows as 33. If decrypt throws, the trimmed stored text is
                // shown whole.
                if(qContent.length()>30){qContent = qContent.substring(0,30)+"...";}
            } catch (Exception e) {
                e.printStackTrace();
            }                  
            // Html.fromHtml renders markup in the title and turns entities into characters.
            title.setText(Html.fromHtml(qContent));
            title.setTypeface(face_bold);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
            title.setTextColor(Color.BLACK);
            title.setPadding(ChangePx.Change_px(15), ChangePx.Change_px(5), 0, ChangePx.Change_px(0));
            
            //복호화
            try {
                // If decrypt throws, setText is skipped and the view keeps whatever text it last
                // held.
                String qEmail = AES.decrypt(arr_q_email.get(position).toString());
                email.setText(qEmail);
            } catch (Exception e) {
                e.printStackTrace();
            }                 
            email.setTypeface(face);
            email.setTextColor(Color.BLACK);
            email.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
            email.setPadding(ChangePx.Change_px(15), ChangePx.Change_px(5), ChangePx.Change_px(10), 0);
            
            regDate.setText(arr_q_regdate.get(position).toString());
            regDate.setTypeface(face);
            regDate.setTextColor(Color.BLACK);
            regDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
            regDate.setPadding(ChangePx.Change_px(15), ChangePx.Change_px(5), ChangePx.Change_px(10), ChangePx.Change_px(10));
            
            // Every getView call installs a new item listener and scroll listener on the whole
            // list, replacing the previous ones. Both read the shared lists when they fire.
            listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parentView, View itemView, int itemPosition, long itemId) {

                    mProgressDialog.setVisibility(View.VISIBLE);
                    
                    Intent i = new Intent(getApplicationContext(),QNAView.class);
                    // The row's q_idx goes to QNAView as the "q_idx" extra, which QNAView puts
                    // into its page URL.
                    i.putExtra("q_idx", arr_q_idx.get(itemPosition).toString());
                    startActivity(i);
                    overridePendingTransition(0, 0);
                }
            });
            
            
            listview1.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }
                
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
                    // First plus visible count: the index just past the last visible row.
                    loadedItems = firstVisibleItem + visibleItemCount;
                    
                    // Fires when the first visible row is within 10 of the total. For example,
                    // first 15, visible 8 and total 20 give 15 >= 10, loadedItems 23 and page 1;
                    // page 1 is not in lc, so it is recorded and AddList(1) runs.
                    if(firstVisibleItem >= totalItemCount - 10){
                        mProgressDialog.setVisibility(View.VISIBLE);
                        
                        page = PageClac(loadedItems);
                        if(!lc.contains(page)){
                            mProgressDialog.setVisibility(View.VISIBLE);
                            lc.add(page);
                            
                            // Page 0 is recorded but not requested here, since
                            // QListInfoRequestAsyncTask already loads it; PageClac returns 0
                            // whenever fewer than 20 rows are loaded.
                            if(page != 0){
                                AddList(page);
                                // This runs before AddList's reply arrives; the appended rows
                                // appear through the notifyDataSetChanged in AddList's
                                // onPostExecute.
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Hidden in the same call that showed it; AddList works in the background
                        // and never touches the bar.
                        mProgressDialog.setVisibility(View.GONE);
                    }
                }
            });
            
            return convertView;
        }

    }
    
    private class QListInfoRequestAsyncTask extends AsyncTask<String, Integer, JSONObject> {
        
        /**
         * Runs on the UI thread before doInBackground.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.setVisibility(View.VISIBLE);
            mProgressDialog.bringToFront();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            mProgressDialog.setVisibility(View.VISIBLE);
            
            try {
                // Always asks for page 0; the params are ignored.
                return HttpQListInfo(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        
        /**
         * A null result makes Json_UseInfolist add nothing, and the empty list is still attached.
         */
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

            Json_UseInfolist(result);
            SetListView();
            adapter.notifyDataSetChanged();
            
            mProgressDialog.setVisibility(View.GONE);   
        }
    }
    
    /**
     * POSTs a form body such as "nut_page=2&ac_idx=" followed by the account id and returns the
     * reply for Json_UseInfolist. Any failure is printed and swallowed, and null is returned.
     */
    private JSONObject HttpQListInfo(int nut_page){

        HttpURLConnection con  = null;
        StringBuilder sb       = new StringBuilder();
        String url             = "";
        
        
        try{ 
            url = CommonM.url_host+"/Nut_QNAList.jsp";
            URL urlIs = new URL(url);  
            
            con = (HttpURLConnection)urlIs.openConnection();   
            con.setDefaultUseCaches(false);
            con.setUseCaches(false);
            con.setDoInput(true);                   
            con.setDoOutput(true);                  
            con.setRequestMethod("POST");     
            con.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            
            // Values are appended without URL encoding; a null ac_idx becomes the text "null".
            sb.append("nut_page=").append(nut_page).append("&ac_idx=").append(ac_idx);

            PrintWriter pw = new PrintWriter(new OutputStreamWriter(con.getOutputStream(), "UTF-8"));
            Log.d("DDDDD", "sb : "+sb.toString());
            pw.write(sb.toString());
            pw.flush();      

            // read result
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String json; 
            // readLine drops line breaks, so a reply spread over several lines is joined into one
            // string before parsing.
            while ((json = br.readLine()) != null) {
                builder.append(json);
            }
            json = builder.toString();
            if(DataMng.getLogView().equals("1")){Log.d("OOO", "json: "+json);}                  
            // A reply that is not a JSON object throws here, and the method then returns null.
            return new JSONObject(json);  
        } catch(Exception e){
            e.printStackTrace();
        } 
        return null;
    }
    
    /**
     * Appends one row per object in the "QNAInfo" array. Any exception, such as a null json, a
     * missing array or a missing field, ends the loop silently, and rows added before it stay.
     */
    private void Json_UseInfolist(JSONObject json)
    {
        JSONObject c  = null;
        JSONArray arr = null;
       try
       {
            arr = json.getJSONArray("QNAInfo");
            for(int i = 0; i < arr.length(); i++){
                c = arr.getJSONObject(i);
                // An item is read whole before any list grows, so that a bad item leaves them in step.
                String[] q = {c.getString("q_idx"), c.getString("q_email"), c.getString("q_content"), c.getString("q_regdate")};

                arr_q_idx.add(q[0]);
                arr_q_email.add(q[1]);
                arr_q_title.add(q[2]);
                arr_q_regdate.add(q[3]);
            }
       }catch(Exception e){
       }
    }
    
    /**
     * item/20 is integer division done before Math.round, so the result is floored: 19 gives 0, 39
     * gives 1 and 40 gives 2.
     */
    private int PageClac(int item){
        return Math.round(item/20);
    }
    
    /**
     * Fetches the page in the background, pausing that thread for 500 ms, then appends it on the
     * UI thread.
     */
    private void AddList(final int item){  
        // item is a page number sent as nut_page. A null reply leaves the lists unchanged, because
        // Json_UseInfolist catches the failure.
        new AsyncTask<String, Integer, JSONObject>() {
            @Override
            protected JSONObject doInBackground(String... params) {
                JSONObject json = HttpQListInfo(item);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return json;
            }

            @Override
            protected void onPostExecute(JSONObject json) {
                Json_UseInfolist(json);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }
    
    private void SetListView() {
        // Detaching and reattaching the adapter makes the list rebuild every row from the current
        // lists.
        listview1.setAdapter(null);
        listview1.invalidateViews();
        listview1.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listview1.setTextFilterEnabled(true);
        listview1.setCacheColorHint(Color.parseColor("#f4f4f4"));
    }
}
