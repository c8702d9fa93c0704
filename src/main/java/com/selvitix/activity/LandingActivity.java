/*
 * Shows the landing screen's video list, with a menu tab and a "my playlist" tab, a search box, a
 * sort and category popup, and like or dislike per video. On creation it asks TTServiceClass for
 * the menu video list. The reply handler parses the JSON into TTVideosClass objects and fills the
 * shared TTUserClass singleton's two lists: active videos and all videos. videoList is the one
 * list the adapter shows, and the tab buttons, search, filter and like reply all rebuild or edit
 * it before rebuilding or notifying the adapter. Service replies arrive as Messages on Handlers,
 * with the payload in the bundle's "result" string, and failures go to separate error handlers as
 * "error_msg".
 */
package com.selvitix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.R;
import com.selvitix.adapter.MenuListSongsAdapter;
import com.selvitix.application.TTApplicationClass;
import com.selvitix.classstructure.TTLyricsClass;
import com.selvitix.classstructure.TTUserClass;
import com.selvitix.classstructure.TTVideosClass;
import com.selvitix.classstructure.TTWordClass;
import com.selvitix.popup.PopUpCallBackFilterTwoButton;
import com.selvitix.popup.PopUpCallBackForgotButton;
import com.selvitix.popup.PopupCallBackOneButton;
import com.selvitix.popup.PopupCallBackTwoButton;
import com.selvitix.popup.PopupClass;
import com.selvitix.service.TTServiceClass;
import com.selvitix.utility.CustomProgressDialog;
import com.selvitix.utility.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LandingActivity extends DrawerActivity {

    private TextView tv_menu, tv_myplaylist;
    /**
     * Shared singleton holding the active and full video lists, the playlist ids, the purchase
     * object and the user id sent with each request.
     */
    private TTUserClass userClass;
    private EditText et_search;
    private ImageView iv_filter;
    /**
     * The list on screen, and the very list handed to the adapter. Its entries are references to
     * objects in the user lists, not copies, so any change must be followed by
     * setUpMenuVideoAdapter or notifyDataSetChanged.
     */
    private ArrayList<TTVideosClass> videoList = new ArrayList<>();
    private CustomProgressDialog progressDialog;
    private TTApplicationClass applicationObject;
    private RecyclerView menu_playList;
    /**
     * Replaced by a new instance on every setUpMenuVideoAdapter call; the like reply handler
     * notifies whichever instance is current.
     */
    private MenuListSongsAdapter menuListSongsAdapter;
    private View divider_menu, divider_myplaylist;
    private LinearLayout ll_menu, li_my_play_list;
    private ImageView iv_notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBaseActivityReceiver();
        Utility.setUpcustomTheme(this);
        // The layout must be set before initView, because initView looks up its views in this
        // layout.
        setBodyContentView(R.layout.activity_landing);

        // The progress dialog is created before initView, which starts the first request and shows
        // the loader at once.
        userClass = TTUserClass.getInstance();
        progressDialog = new CustomProgressDialog(this);
        applicationObject = (TTApplicationClass) getApplicationContext();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any looping music is stopped each time this screen returns to the foreground, and this
        // activity is recorded as current; onPause and onDestroy clear that reference.
        applicationObject.stopLoopMusics();
        applicationObject.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        applicationObject.clearReferencesActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        applicationObject.clearReferencesActivity(this);
        // Paired with registerBaseActivityReceiver in onCreate.
        unRegisterBaseActivityReceiver();
    }


    private void initView() {

        tv_menu = (TextView) findViewById(R.id.tv_menu);
        tv_myplaylist = (TextView) findViewById(R.id.tv_myplaylist);
        et_search = (EditText) findViewById(R.id.et_search);
        iv_filter = (ImageView) findViewById(R.id.iv_filter);

        divider_menu = findViewById(R.id.divider_menu);
        divider_myplaylist = findViewById(R.id.divider_myplaylist);
        ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
        li_my_play_list = (LinearLayout) findViewById(R.id.li_my_play_list);
        iv_notification = (ImageView) findViewById(R.id.iv_notification);


        iv_filter.setOnClickListener(FilterAction);
        ll_menu.setOnClickListener(MenuOrMyplaylistBtnAction);
        li_my_play_list.setOnClickListener(MenuOrMyplaylistBtnAction);
        iv_notification.setOnClickListener(NotificationButtonClick);

        // Fetches the menu list at once; the list stays empty until ResultMenuVideListAction runs.
        startServiceForMenuVideoList();

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A blank or whitespace-only box restores the full active menu list, while any
                // other text runs searchByWord on the trimmed text. Both paths run over
                // userClass.getVideoList(), whichever tab is highlighted, and each keystroke
                // rebuilds the adapter.
                if (et_search.getText().toString().trim().equalsIgnoreCase("")) {
                    videoList.clear();
                    videoList.addAll(userClass.getVideoList());
                    setUpMenuVideoAdapter();
                } else {
                    searchByWord(et_search.getText().toString().trim());
                }
            }
        });
    }


    // Start my playlist & menulist button
    View.OnClickListener MenuOrMyplaylistBtnAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The playlist tab draws from the full list, inactive videos included, keeping only
            // videos whose id matches a playlist id with case ignored. Order follows the full
            // list, not the playlist ids, and the break adds a video once even if its id repeats.
            // Example: full list A, B, C with playlist ids "c", "a" gives A, C.
            if (v.getId() == R.id.li_my_play_list) {
                tv_myplaylist.setTextColor(getResources().getColor(R.color.colorRed));
                divider_myplaylist.setBackgroundColor(getResources().getColor(R.color.colorRed));
                tv_menu.setTextColor(getResources().getColor(R.color.colorBlack));
                divider_menu.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                videoList.clear();
                for(int i=0;i<userClass.getAllVideoList().size();i++)
                {
                    for(int j=0;j<userClass.getMyPlaylistIDs().size();j++)
                    {
                        if(userClass.getMyPlaylistIDs().get(j).equalsIgnoreCase(userClass.getAllVideoList().get(i).getVideoID()))
                        {
                            videoList.add(userClass.getAllVideoList().get(i));
                            break;
                        }
                    }
                }
            } else {
                // Any other clicked view, in practice ll_menu, highlights the menu tab and
                // restores the active list.
                tv_menu.setTextColor(getResources().getColor(R.color.colorRed));
                divider_menu.setBackgroundColor(getResources().getColor(R.color.colorRed));
                tv_myplaylist.setTextColor(getResources().getColor(R.color.colorBlack));
                divider_myplaylist.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                videoList.clear();
                videoList.addAll(userClass.getVideoList());
            }
            setUpMenuVideoAdapter();
        }
    };
    // End my playlist & menulist button

    View.OnClickListener NotificationButtonClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent=new Intent(LandingActivity.this,NotificationNewActivity.class);
            startActivity(intent);
            closeAllActivities();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    };


    //Filter List
    View.OnClickListener FilterAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup returns the chosen value string, which filterVideo reads as a sort code or
            // a category name.
            PopupClass.popWithFilter(LandingActivity.this, new PopUpCallBackFilterTwoButton() {
                @Override
                public void onApplyButtonClick(String value) {
                    filterVideo(value);
                }

                @Override
                public void onClearButtonClick() {

                }
            });
        }
    };


    //Start Service for import data from server
    private void startServiceForMenuVideoList() {
        // Every success and error handler dismisses this loader as its first step.
        progressDialog.showLoader();
        // A successful reply goes to ResultMenuVideListAction and a failure goes to
        // ResultErrorHandler.
        TTServiceClass serviceObj = new TTServiceClass(this, new Messenger(ResultMenuVideListAction), new Messenger(ResultErrorHandler));
        serviceObj.videoMenuListGetAction(userClass.getUserId());
    }

    //Handle response for menu video list
    protected Handler ResultMenuVideListAction = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loader is dismissed before parsing, so it closes even when the JSON is rejected.
            progressDialog.dismissDialog();

            try {
                Bundle bundle = msg.getData();
                String result = bundle.getString("result");
                JSONArray array = new JSONArray(result);
                // Both shared lists are emptied before refilling, so a refetch replaces their
                // contents rather than appending to them.
                userClass.getVideoList().clear();
                userClass.getAllVideoList().clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject videoObj = array.getJSONObject(i);
                    TTVideosClass videoClass = new TTVideosClass();

                    // optString returns an empty string for a missing key and optBoolean returns
                    // false, so absent fields become "" or false rather than failing.
                    videoClass.setVideoID(videoObj.optString("video_id"));
                    videoClass.getVideoMediaClass().setMediaURL(videoObj.optString("youtube_id"));
                    videoClass.setVideoName(videoObj.optString("name"));
                    videoClass.getThumbMediaClass().setMediaURL(videoObj.optString("thumb"));
                    videoClass.setiFrame(videoObj.optString("iframe"));
                    videoClass.setLikeCount(videoObj.optString("likes"));
                    videoClass.setDislikeCount(videoObj.optString("dislikes"));
                    videoClass.setArtistName(videoObj.optString("artist"));
                    videoClass.setDuration(videoObj.optString("duration"));
                    videoClass.setLyrics(videoObj.optString("lyrics"));
                    videoClass.setTotalNoOfWord(videoObj.optString("total_no_of_words"));
                    videoClass.setIs_liked(videoObj.optBoolean("is_liked"));
                    videoClass.setIsActive(videoObj.optString("active"));
                    videoClass.setVideoEndTime(videoObj.optString("ends_on"));
                    videoClass.setVideoStartTime(videoObj.optString("starts_on"));

                    JSONArray album_array = videoObj.optJSONArray("categories");
                    videoClass.getAlbumTypeList().clear();
                    // A video without a categories array has no album type.
                    for (int j = 0; album_array != null && j < album_array.length(); j++) {
                        videoClass.getAlbumTypeList().add(album_array.getString(j));
                    }

                    // Unlike categories, "lines" and each line's "words" are read with
                    // getJSONArray, which throws when they are missing. The catch then ends the
                    // whole parse: the already cleared shared lists keep only the videos parsed
                    // before it, and videoList and the adapter are left as they were.
                    JSONArray lyric_array = videoObj.getJSONArray("lines");
                    videoClass.getLyricsList().clear();
                    for (int j = 0; j < lyric_array.length(); j++) {

                        JSONObject lyricObject = lyric_array.getJSONObject(j);
                        TTLyricsClass lyricsClass = new TTLyricsClass();
                        lyricsClass.setLineID(lyricObject.optString("line_id"));
                        lyricsClass.setSongEnglishText(lyricObject.optString("line"));
                        lyricsClass.setNoOfWord(lyricObject.optString("no_of_words"));

                        JSONArray word_array = lyricObject.getJSONArray("words");

                        lyricsClass.getWordsList().clear();
                        for (int k = 0; k < word_array.length(); k++) {
                            JSONObject wordObject = word_array.getJSONObject(k);
                            TTWordClass wordClass = new TTWordClass();
                            wordClass.setId(wordObject.optString("word_id"));
                            wordClass.setWord(wordObject.optString("word"));
                            lyricsClass.getWordsList().add(wordClass);
                            System.out.println("word : "+lyricsClass.getWordsList().size());
                        }
                        videoClass.getLyricsList().add(lyricsClass);
                        System.out.println("word1 : "+videoClass.getLyricsList().size());
                    }

                    // Only videos whose active value is "1", ignoring case, enter the menu list,
                    // while every video enters the full list. Example: three videos marked "1",
                    // "0", "1" give a menu list of two and a full list of three.
                    if(videoClass.getIsActive().equalsIgnoreCase("1")) {
                        userClass.getVideoList().add(videoClass);
                    }

                    userClass.getAllVideoList().add(videoClass);
                }

                // After a load the screen always shows the menu list, whichever tab was
                // highlighted before.
                videoList.clear();
                videoList.addAll(userClass.getVideoList());
                setUpMenuVideoAdapter();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private void setUpMenuVideoAdapter() {
        System.out.println("Video List : " + videoList.size());
        // Builds a new adapter around videoList on each call rather than reusing the old one.
        menu_playList = (RecyclerView) findViewById(R.id.menu_playList);
        menuListSongsAdapter = new MenuListSongsAdapter(this, videoList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Tells RecyclerView that its own size does not change with the adapter's content.
        menu_playList.setHasFixedSize(true);
        menu_playList.setLayoutManager(layoutManager);
        menu_playList.setAdapter(menuListSongsAdapter);
    }

    /**
     * Receives a tapped row's position in videoList and a callingFor string that is passed on
     * unchanged to SongLyricsActivity.
     */
    public void recyclezViewClickListener(int position, String callingFor) {
        System.out.println("recyclezViewClickListener : " + videoList.get(position).getVideoID());
        // The remaining time is a string. An empty value shows the buy popup; otherwise it is
        // parsed as a float, and only a value above zero opens the lyrics. Example: "2.5" opens
        // SongLyricsActivity, while "0" or "-1" shows the popup. A non-numeric value throws
        // NumberFormatException, which this method does not catch.
        if(!userClass.getPurchaseObject().getTimereamening().isEmpty()) {
            if(Float.parseFloat(userClass.getPurchaseObject().getTimereamening()) > 0) {
                Intent intent = new Intent(this, SongLyricsActivity.class);
                intent.putExtra("videoObject", videoList.get(position));
                // The position is sent 1-based as a string, so row 0 becomes "1".
                intent.putExtra("pos", String.valueOf(position + 1));
                intent.putExtra("callingFor", callingFor);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            } else {
                // Submitting the buy popup opens BuyProduct; the email argument it supplies is not
                // used here, and closing it does nothing.
                PopupClass.popWithBuy(this, new PopUpCallBackForgotButton() {
                    @Override
                    public void onSubmitButtonClick(String email) {
                        gotoBuyProduct();
                    }

                    @Override
                    public void onCloseButtonClick() {

                    }
                });
            }
        } else {
            PopupClass.popWithBuy(this, new PopUpCallBackForgotButton() {
                @Override
                public void onSubmitButtonClick(String email) {
                    gotoBuyProduct();
                }

                @Override
                public void onCloseButtonClick() {

                }
            });
        }
    }

    private void gotoBuyProduct() {
        Intent intent = new Intent(this, BuyProduct.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    public void startServiceForLikeAction(String video_id, String likeDisliikeValue) {
        // The id and value are kept in fields because the reply handler reads them to know what to
        // update. A second call before the first reply overwrites them, so each reply is applied
        // to the latest request.
        this.video_id=video_id;
        likeDislike=likeDisliikeValue;
        progressDialog.showLoader();
        TTServiceClass serviceObj = new TTServiceClass(this, new Messenger(ResultLikeDislikeAction), new Messenger(ResultLikeDislikeErrorHandler));
        // A successful reply goes to ResultLikeDislikeAction and a failure goes to
        // ResultLikeDislikeErrorHandler.
        serviceObj.sendLikeDislikeAction(video_id,likeDisliikeValue,userClass.getUserId());
    }

    /**
     * Hold the pending like or dislike request for ResultLikeDislikeAction.
     */
    String video_id,likeDislike;
    //Handle response for like / dislike
    protected Handler ResultLikeDislikeAction = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissDialog();

            try {
                Bundle bundle = msg.getData();
                System.out.println("response : "+msg);
                // The reply must be a JSON object with a boolean "status_flag". A missing flag or
                // malformed JSON throws into the catch, and nothing is updated.
                JSONObject result = new JSONObject(bundle.getString("result"));

                if(result.getBoolean("status_flag")) {

                    System.out.println("positive response : "+result.optString("message"));

                    // "1" marks the video as liked, and any other value marks it as disliked.
                    for(int i=0;i<userClass.getVideoList().size();i++)
                    {
                        // The loop does not stop at the first match, so every entry with this id,
                        // compared with case ignored, is updated, and liked and disliked are
                        // always set opposite to each other.
                        if(userClass.getVideoList().get(i).getVideoID().equalsIgnoreCase(video_id))
                        {
                            if(likeDislike.equalsIgnoreCase("1")) {

                                userClass.getVideoList().get(i).setIs_liked(true);
                                userClass.getVideoList().get(i).setIs_disliked(false);
                            } else {
                                userClass.getVideoList().get(i).setIs_disliked(true);
                                userClass.getVideoList().get(i).setIs_liked(false);
                            }
                        }
                    }
                    // The user object is saved once the shared menu list is updated, before the
                    // on-screen list is touched.
                    Utility.saveUserClass(LandingActivity.this,userClass);
                    for(int i=0;i<videoList.size();i++)
                    {
                        if(videoList.get(i).getVideoID().equalsIgnoreCase(video_id))
                        {
                            if(likeDislike.equalsIgnoreCase("1")) {

                                videoList.get(i).setIs_liked(true);
                                videoList.get(i).setIs_disliked(false);
                            } else {
                                videoList.get(i).setIs_disliked(true);
                                videoList.get(i).setIs_liked(false);
                            }
                        }
                    }
                    // The list's size and order are unchanged, so the existing adapter is notified
                    // instead of being rebuilt.
                    menuListSongsAdapter.notifyDataSetChanged();
                } else {
                    System.out.println("negative response : No");
                    // When the status is false, the server's "message" is shown in a one-button
                    // popup and no flags change.
                    PopupClass.showPopupWithTitleMessageOneButton(LandingActivity.this, "Ok", "", result.optString("message"), new PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {

                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    protected Handler ResultLikeDislikeErrorHandler = new Handler() {
        String errorType = "";

        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissDialog();

            // A reply without "error_msg" only closes the loader and shows no popup.
            if (msg.getData().getString("error_msg") == null) {
                return;
            }

            // The popup is skipped while the activity is finishing.
            if (!isFinishing()) {

                // An empty error message is replaced by the no_internet string resource.
                String errorMsg = (msg.getData().getString("error_msg").isEmpty()) ? getResources().getString(R.string.no_internet) : msg.getData().getString("error_msg");
                errorType = msg.getData().getString("error_type");

                PopupClass.showPopupWithTitleMessageOneButton(LandingActivity.this, "Ok", "", errorMsg, new PopupCallBackOneButton() {
                    @Override
                    public void onFirstButtonClick() {

                    }
                });
            }
        }
    };

    //Handle Error Handler
    protected Handler ResultErrorHandler = new Handler() {
        String errorType = "";

        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissDialog();

            // A reply without "error_msg" only closes the loader; the list stays as it was.
            if (msg.getData().getString("error_msg") == null) {
                return;
            }

            if (!isFinishing()) {

                // As in the like error handler, an empty message becomes the no_internet text, and
                // no popup appears while the activity is finishing.
                String errorMsg = (msg.getData().getString("error_msg").isEmpty()) ? getResources().getString(R.string.no_internet) : msg.getData().getString("error_msg");
                errorType = msg.getData().getString("error_type");

                PopupClass.showPopupWithTitleMessageOneButton(LandingActivity.this, "Ok", "", errorMsg, new PopupCallBackOneButton() {
                    @Override
                    public void onFirstButtonClick() {

                    }
                });
            }
        }
    };

    /**
     * There are three passes: artist, then category, then album name. Matches appear in that
     * order, and isVideoNotInList keeps each video only at its first match. Matching is a
     * case-insensitive prefix match on the trimmed field, e.g. "ro" matches artist "Rock Band" but
     * not "Hard Rock".
     */
    private void searchByWord(String text) {
        // Clearing first means isVideoNotInList only sees matches from this search. The caller has
        // already trimmed the text, which is lowercased here but not trimmed again.
        videoList.clear();
        for (int i = 0; i < userClass.getVideoList().size(); i++) {
            if (userClass.getVideoList().get(i).getArtistName().trim().toLowerCase().startsWith(text.toLowerCase())) {
                if(isVideoNotInList(userClass.getVideoList().get(i).getVideoID())) {
                    videoList.add(userClass.getVideoList().get(i));
                }
            }
        }

        for (int i = 0; i < userClass.getVideoList().size(); i++) {
            // A video with several matching categories is still added once, because
            // isVideoNotInList rejects it after the first.
            for(int j=0;j<userClass.getVideoList().get(i).getAlbumTypeList().size() ; j++) {
                if (userClass.getVideoList().get(i).getAlbumTypeList().get(j).trim().toLowerCase().startsWith(text.toLowerCase())) {
                    if(isVideoNotInList(userClass.getVideoList().get(i).getVideoID())) {
                        videoList.add(userClass.getVideoList().get(i));
                    }
                }
            }
        }

        for (int i = 0; i < userClass.getVideoList().size(); i++) {
            if (userClass.getVideoList().get(i).getAlbumName().trim().toLowerCase().startsWith(text.toLowerCase())) {
                if(isVideoNotInList(userClass.getVideoList().get(i).getVideoID())) {
                    videoList.add(userClass.getVideoList().get(i));
                }
            }
        }
        // An empty result still rebuilds the adapter, which then shows an empty list.
        setUpMenuVideoAdapter();
    }

    // Returns true when no video with this id is in videoList yet
    private boolean isVideoNotInList(String id) {
        boolean value = true;
        for(int i = 0; i < videoList.size(); i++) {
            // Ids that differ only in letter case count as the same video.
            if(videoList.get(i).getVideoID().equalsIgnoreCase(id)) {
                value = false;
                break;
            }
        }
        return value;
    }

    /**
     * "2" sorts by total word count, most first, and "3" fewest first; "4" sorts by duration,
     * longest first, and "5" shortest first. The sorts reorder whatever videoList holds now, so a
     * search result or the playlist stays filtered, while any other value rebuilds the list from
     * the active menu videos.
     */
    public void filterVideo(String filterName) {
        if(filterName.equalsIgnoreCase("2")) {
            Collections.sort(videoList, new Comparator<TTVideosClass>() {
                @Override
                public int compare(TTVideosClass lhs, TTVideosClass rhs) {
                    // Both values go through Integer.parseInt, so an empty or non-integer word
                    // count throws NumberFormatException out of the sort. Collections.sort is
                    // stable, so equal counts keep their current order. Example: counts 10, 40, 25
                    // under "2" become 40, 25, 10.
                    if (Integer.parseInt(lhs.getTotalNoOfWord()) > Integer.parseInt(rhs.getTotalNoOfWord())) {
                        return -1;
                    } else if (Integer.parseInt(lhs.getTotalNoOfWord()) < Integer.parseInt(rhs.getTotalNoOfWord())) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        } else if (filterName.equalsIgnoreCase("3")) {
            Collections.sort(videoList, new Comparator<TTVideosClass>() {
                @Override
                public int compare(TTVideosClass lhs, TTVideosClass rhs) {
                    if (Integer.parseInt(lhs.getTotalNoOfWord()) < Integer.parseInt(rhs.getTotalNoOfWord())) {
                        return -1;
                    } else if (Integer.parseInt(lhs.getTotalNoOfWord()) > Integer.parseInt(rhs.getTotalNoOfWord())) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        } else if (filterName.equalsIgnoreCase("4")) {
            Collections.sort(videoList, new Comparator<TTVideosClass>() {
                @Override
                public int compare(TTVideosClass lhs, TTVideosClass rhs) {
                    // Duration is parsed with Integer.parseInt in the same way, so it must be a
                    // plain integer string; with "4", durations 120, 300, 200 become 300, 200,
                    // 120.
                    if (Integer.parseInt(lhs.getDuration()) > Integer.parseInt(rhs.getDuration())) {
                        return -1;
                    } else if (Integer.parseInt(lhs.getDuration()) < Integer.parseInt(rhs.getDuration())) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        } else if (filterName.equalsIgnoreCase("5")) {
            Collections.sort(videoList, new Comparator<TTVideosClass>() {
                @Override
                public int compare(TTVideosClass lhs, TTVideosClass rhs) {
                    if (Integer.parseInt(lhs.getDuration()) < Integer.parseInt(rhs.getDuration())) {
                        return -1;
                    } else if (Integer.parseInt(lhs.getDuration()) > Integer.parseInt(rhs.getDuration())) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        } else {
            // Any other value is taken as a category prefix matched with case ignored against each
            // trimmed category, so "pop" matches "Pop Rock" but not "K-Pop". Each video is added
            // once, in menu-list order.
            videoList.clear();
            for (int i = 0; i < userClass.getVideoList().size(); i++) {
                for(int j=0;j<userClass.getVideoList().get(i).getAlbumTypeList().size() ; j++) {
                    if (userClass.getVideoList().get(i).getAlbumTypeList().get(j).trim().toLowerCase().startsWith(filterName.toLowerCase())) {
                        if(isVideoNotInList(userClass.getVideoList().get(i).getVideoID())) {
                            videoList.add(userClass.getVideoList().get(i));
                        }
                    }
                }
            }

            // "All" also runs the prefix loop first, but its result is then replaced by the whole
            // active menu list.
            if (filterName.equalsIgnoreCase("All")) {
                videoList.clear();
                videoList.addAll(userClass.getVideoList());
            }
        }
        setUpMenuVideoAdapter();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so only this popup decides: the first button leaves the screen
        // open and the second finishes the activity.
        PopupClass.showPopupWithTitleMessageTwoButton(this, "", "Are you sure that you want to exit?", new PopupCallBackTwoButton() {
            @Override
            public void onFirstButtonClick() {

            }

            @Override
            public void onSecondButtonClick() {
                LandingActivity.this.finish();
            }
        });
    }
}
