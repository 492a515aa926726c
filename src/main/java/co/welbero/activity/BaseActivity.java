/*
 * Builds a base screen that hosts two slide-out drawer panels and an expandable settings list for
 * a BioMini fingerprint scanner. onCreate measures the device width once and uses it to pick
 * drawer, row and header layouts. It creates the scanner handle only if none exists yet, and wires
 * the header buttons to the drawers. The left close button and the back key share one closing
 * rule, driven by the static flags isLeft and isLeftUserInfo. The inner adapter reads and writes
 * the private "setting" preferences and copies each change into static fields (security level,
 * timeout, sensitivity, template type), so every instance of the class sees the last value chosen.
 */
package co.welbero.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import co.norlezo.R;
import co.welbero.database.HSDatabaseQuery;
import co.welbero.userlist.ResizeViews;
import co.welbero.userlist.UserVO;
import co.welbero.userlist.UserView;
import co.welbero.util.AnimatedExpandableListView;

import com.android.biomini.BioMiniAndroid;
import com.navdrawer.SimpleSideDrawer;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {

    /**
     * Static, so one handle serves every instance of this activity. onCreate fills it only while
     * it is still null.
     */
    public static BioMiniAndroid mBioMiniHandle;
    Context mContext;
    public String errmsg;
    /**
     * Allocated with four entries in the constructor.
     */
    public int nquality[];
    public boolean isDeviceRequest=false;
    /**
     * Checked only when the left drawer is open. While true, closing the left side returns to the
     * user list instead of shutting the drawer.
     */
    public static Boolean isLeftUserInfo = false;
    /**
     * Records which drawer was opened last from the header buttons. Both the left close button and
     * onBackPressed use it to choose which side to close.
     */
    public static Boolean isLeft = false;
    /**
     * The constructor gives this and ntemplateSize11 50 rows of 4 ints, one row per slot in
     * ptemplate1 and ptemplate11.
     */
    public int[][] ntemplateSize1 ;
    public int[][] ntemplateSize11 ;
    public int[] ntemplateSize2 ;
    /**
     * 50 slots of 1024 bytes each, the same capacity as pEnrolledUser and nEnrolled, so slot
     * indexes run from 0 to 49.
     */
    public byte ptemplate1[][] ;
    public byte ptemplate11[][] ;
    public byte ptemplate2[];
    public int nEnrolled[] ;
    public String[] pEnrolledUser ;
    /**
     * Fixed buffer of 320 * 480 = 153600 bytes, one byte per cell of a 320 by 480 grid.
     */
    public byte[] pImage = new byte[320 * 480];
    protected UserView mUserView;
    /**
     * Default 7. The sensitivity seek bar shows it when nothing is saved yet, and overwrites it on
     * every progress change.
     */
    protected static int nsensitivity = 7;
    /**
     * Default 4, used the same way by the security level seek bar under the "securityLevel" key.
     */
    protected static int nsecuritylevel = 4;
    /**
     * Default 20, used the same way by the timeout seek bar under the "timeOut" key.
     */
    protected static int ntimeout = 20;
    BioMiniAndroid.ECODE ufa_res;
    /**
     * Starts as NORLEZO. It is reset to NORLEZO and re-derived each time the template type row is
     * built, and its buttons can also change it.
     */
    protected static BioMiniAndroid.TEMPLATE_TYPE nTemplatetype = BioMiniAndroid.TEMPLATE_TYPE.NORLEZO;
    private SimpleSideDrawer mNav;
    /**
     * Set in onCreate from ResizeViews.getDeviceSize(true). Every width-based layout choice in
     * this class reads it, including those in the adapter.
     */
    public static int DEVICE_HEIGHT;
    public static int DEVICE_WIDTH;
    /**
     * Both preference fields are reassigned on each call to getRealChildView. The seek bar and
     * button listeners read the field, so they write through the most recently created editor.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    private AnimatedExpandableListView listView;
    private SettingsAdapter adapter;
    public static int DEVICE_WIDTH2;



    /**
     * Allocates fixed-capacity buffers up front, before onCreate runs. The two template sets hold
     * 50 slots of 1024 bytes, and the single template ptemplate2 holds one 1024-byte buffer with a
     * 4-int size array. Any slot index above 49 throws ArrayIndexOutOfBoundsException.
     */
    public BaseActivity() {
        ptemplate1 = new byte[50][1024];
        ptemplate11 = new byte[50][1024];
        ntemplateSize1 = new int[50][4];
        ntemplateSize11 = new int[50][4];
        pEnrolledUser = new String[50];
        nEnrolled = new int[50];
        ptemplate2 = new byte[1024];
        ntemplateSize2 = new int[4];
        nquality = new int[4];

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // ResizeViews gets this activity as its context before the getDeviceSize and resizeViews
        // calls below.
        ResizeViews.setCtx(this);
        mContext = this;

        DEVICE_WIDTH = ResizeViews.getDeviceSize(true);
        // Inflates the base layout with the application context and passes it through
        // ResizeViews.resizeViews before it becomes the content view.
        setContentView(ResizeViews.resizeViews(View.inflate(getApplicationContext(), R.layout.baseactivity, null)));

        // The null check means only the first instance in the process creates the handle; later
        // instances reuse the static one.
        if (mBioMiniHandle == null) {
            mBioMiniHandle = BioMiniAndroid.getInstance(this);
        }

        // The header and both buttons are raised above their siblings so they draw on top and
        // receive touches first.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.common_head);
        layout.bringToFront();
        findViewById(R.id.leftBtn).bringToFront();
        findViewById(R.id.rightBtn).bringToFront();

        mNav = new SimpleSideDrawer(this);

        // Picks drawer panels by width. For example, 720 gives the plain layouts, 800 to 1000
        // gives the _800 left panel with the plain right one, 1001 to 1199 gives _1080, 1200 to
        // 1599 gives _1200, and 1600 or more gives _1600. A width of exactly 1000 lands in the
        // _800 branch because that test is strictly greater than 1000.
        if (!(DEVICE_WIDTH >= 1200)) {
            if (!(DEVICE_WIDTH > 1000)) {
                if (!(DEVICE_WIDTH >= 800)) {
                    mNav.setLeftBehindContentView(R.layout.activity_behind_left_simple);
                    mNav.setRightBehindContentView(R.layout.activity_behind_right_simple);
                } else {
                    mNav.setLeftBehindContentView(R.layout.activity_behind_left_simple_800);
                    mNav.setRightBehindContentView(R.layout.activity_behind_right_simple);
                }
            } else {
                mNav.setLeftBehindContentView(R.layout.activity_behind_left_simple_1080);
                mNav.setRightBehindContentView(R.layout.activity_behind_right_simple_1080);
            }

        } else if (DEVICE_WIDTH < 1600){
            mNav.setLeftBehindContentView(R.layout.activity_behind_left_simple_1200);
            mNav.setRightBehindContentView(R.layout.activity_behind_right_simple_1200);
        } else if(DEVICE_WIDTH >= 1600) {
            mNav.setLeftBehindContentView(R.layout.activity_behind_left_simple_1600);
            mNav.setRightBehindContentView(R.layout.activity_behind_right_simple_1600);
        }


        // The user view lives inside the left or right panel layout, so it is looked up through
        // the drawer after both panels are set.
        mUserView = (UserView) mNav.findViewById(R.id.userview);
        mUserView.setCtx(this);

        // Toggles the left drawer and sets isLeft, so a later close or back press acts on the left
        // side.
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNav.toggleLeftDrawer();
                isLeft = true;

            }
        });
        // Clears isLeft before toggling, so closing logic treats the right side as the open one.
        findViewById(R.id.rightBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLeft = false;
                mNav.toggleRightDrawer();
            }
        });


        ImageView left_close_btn = (ImageView) mNav.findViewById(R.id.left_close);
        ImageView right_close_btn = (ImageView) mNav.findViewById(R.id.right_close);

        // Same rule as onBackPressed, except that it does nothing while the drawer is closed
        // instead of finishing the activity.
        left_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!mNav.isClosed()) {
                    if (isLeft) {
                        // A plain close also clears the user view's isFingerCaptured flag. When
                        // isLeftUserInfo is set, the flag is cleared and the user list is shown
                        // again, and the drawer stays open.
                        if (!isLeftUserInfo) {
                            mUserView.isFingerCaptured = false;
                            mNav.closeLeftSide();
                        } else {
                            isLeftUserInfo = false;
                            UserView.showUserList();
                        }
                    } else {
                        mNav.closeRightSide();
                    }
                }
            }
        });

        // Toggles the right drawer rather than calling closeRightSide.
        right_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNav.toggleRightDrawer();
            }
        });

        // Builds four groups titled "1" to "4", each with one child. The adapter never reads these
        // titles; it chooses rows and header images by position: 0 security level, 1 timeout, 2
        // sensitivity, 3 template type.
        List<GroupItem> items = new ArrayList<GroupItem>();

        for (int i = 1; i < 5; i++) {
            GroupItem item = new GroupItem();

            item.title = i + "";

            ChildItem child = new ChildItem();

            child.title = i + "";

            item.items.add(child);

            items.add(item);
        }

        adapter = new SettingsAdapter(this);

        adapter.setData(items);


        // The list is found in the activity's own content view, not through the drawer.
        listView = (AnimatedExpandableListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);

        // Zero indicator bounds and zero divider height hide the list's default group arrow and
        // row separators; the header layouts draw their own arrow.
        listView.setIndicatorBounds(0, 0);
        listView.setDividerHeight(0);

    }




    @Override
    public void onBackPressed() {


        // The back key closes an open drawer first, and finishes the activity only when both sides
        // are already closed.
        if (!mNav.isClosed()) {

            if (isLeft) {

                // With the left side open and user info showing, the first back press returns to
                // the user list; a second press then closes the drawer.
                if (!isLeftUserInfo) {
                    mUserView.isFingerCaptured = false;
                    mNav.closeLeftSide();
                } else {
                    isLeftUserInfo = false;
                    UserView.showUserList();
                }
            } else {
                mNav.closeRightSide();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Forwards to the drawer's user view, which must already be set up by onCreate.
     */
    protected void userView() {
        mUserView.makeUserList();
    }

    /**
     * Passes the bitmap, name and ID unchanged to the drawer's user view.
     */
    protected void modifyUserImage(Bitmap bmp, String name, String ID) {
        mUserView.modifyUserImage(bmp, name, ID);
    }

    /**
     * Passes the ID unchanged to the drawer's user view.
     */
    protected void fingerImage(String NID) {
        mUserView.fingerImage(NID);
    }


    /**
     * One header in the settings list. Its items list holds the rows shown when the header is
     * expanded.
     */
    private static class GroupItem {
        String title;
        List<ChildItem> items = new ArrayList<ChildItem>();
    }

    /**
     * Row data for the settings list. The adapter does not read title or hint when building rows.
     */
    private static class ChildItem {
        String title;
        String hint;
    }

    /**
     * Each row fills only the fields for its own layout: a seek bar with its label, or the three
     * template buttons. The other fields stay null.
     */
    private static class ChildHolder {
        ImageView one;
        ImageView two;
        ImageView ansi;
        ImageView iso;
        ImageView norlezo;
        SeekBar seekbar1;
        SeekBar seekbar2;
        SeekBar seekbar3;
        TextView row_text;
    }

    /**
     * Cached views of a group header, stored as the header view's tag so recycled headers skip
     * findViewById.
     */
    private static class GroupHolder {
        ImageView title;
        ImageView arrow;
        RelativeLayout rr;
    }

    /**
     * Expandable settings list. It builds one child row per group by position, and each row reads
     * its stored value from the "setting" preferences and writes changes straight back.
     */
    private class SettingsAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        private LayoutInflater inflater;

        private List<GroupItem> items;

        /**
         * Uses the given context's inflater for every row and header this adapter creates.
         */
        public SettingsAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Stores the list by reference. It must be called before the list queries the adapter,
         * because the count and lookup methods dereference items.
         */
        public void setData(List<GroupItem> items) {
            this.items = items;
        }

        @Override
        public ChildItem getChild(int groupPosition, int childPosition) {
            // Indexes straight into the nested lists, so an out-of-range group or child position
            // throws.
            return items.get(groupPosition).items.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Uses the child's position as its ID, which hasStableIds declares stable.
            return childPosition;
        }

        @Override
        public View getRealChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
            final ChildHolder holder;


            // Reopens the preferences and creates a new editor on each call, replacing the fields
            // the listeners write through.
            prefs = getSharedPreferences("setting", MODE_PRIVATE);
            editor = prefs.edit();


            // Row layouts use the same width buckets as the drawers, except that there is no _800
            // variant: any width of 1000 or less gets the plain row.
            if (groupPosition == 0) {
                if (DEVICE_WIDTH >= 1600) {
                    convertView = inflater.inflate(R.layout.row1_1600, parent, false);
                } else if (DEVICE_WIDTH >= 1200) {
                    convertView = inflater.inflate(R.layout.row1_1200, parent, false);
                } else if (DEVICE_WIDTH > 1000) {
                    convertView = inflater.inflate(R.layout.row1_1080, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.row1, parent, false);
                }


                holder = new ChildHolder();
                holder.row_text = (TextView) convertView.findViewById(R.id.row1_text);
                holder.seekbar1 = (SeekBar) convertView.findViewById(R.id.right_seekBar);
                // The level is stored as a string and parsed in base 10; with nothing saved, the
                // default 4 becomes "4" and progress 4. A stored value that is not a number throws
                // NumberFormatException. The progress is set before the listener is attached, so
                // restoring it does not write anything back.
                holder.seekbar1.setProgress(Integer.parseInt(prefs.getString("securityLevel", String.valueOf(nsecuritylevel)), 10));
                holder.row_text.setText(prefs.getString("securityLevel", String.valueOf(nsecuritylevel)));


                holder.seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Each step updates the static field, the label and the stored string. The
                        // write is committed synchronously on every change, whether or not the
                        // user caused it.
                        nsecuritylevel = progress;
                        holder.row_text.setText(String.valueOf(progress));
                        editor.putString("securityLevel", String.valueOf(progress));
                        editor.commit();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

            } else if (groupPosition == 1) {
                if (DEVICE_WIDTH >= 1600) {
                    convertView = inflater.inflate(R.layout.row2_1600, parent, false);
                } else if (DEVICE_WIDTH >= 1200) {
                    convertView = inflater.inflate(R.layout.row2_1200, parent, false);
                } else if (DEVICE_WIDTH > 1000) {
                    convertView = inflater.inflate(R.layout.row2_1080, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.row2, parent, false);
                }

                holder = new ChildHolder();
                // All three seek bar rows use R.id.row1_text for their label.
                holder.row_text = (TextView) convertView.findViewById(R.id.row1_text);
                holder.seekbar2 = (SeekBar) convertView.findViewById(R.id.right_seekBar2);
                // Restores the timeout the same way, with the default 20 becoming progress 20 when
                // nothing is stored.
                holder.seekbar2.setProgress(Integer.parseInt(prefs.getString("timeOut", String.valueOf(ntimeout)), 10));
                holder.row_text.setText(prefs.getString("timeOut", String.valueOf(ntimeout)));


                holder.seekbar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Keeps ntimeout, the label and "timeOut" equal after every progress step.
                        ntimeout = progress;
                        holder.row_text.setText(String.valueOf(progress));
                        editor.putString("timeOut", String.valueOf(progress));
                        editor.commit();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });


            }
            else if (groupPosition == 2) {
                if (DEVICE_WIDTH >= 1600) {
                    convertView = inflater.inflate(R.layout.row3_1600, parent, false);
                } else if (DEVICE_WIDTH >= 1200) {
                    convertView = inflater.inflate(R.layout.row3_1200, parent, false);
                } else if (DEVICE_WIDTH > 1000) {
                    convertView = inflater.inflate(R.layout.row3_1080, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.row3, parent, false);
                }

                holder = new ChildHolder();
                holder.row_text = (TextView) convertView.findViewById(R.id.row1_text);
                holder.seekbar3 = (SeekBar) convertView.findViewById(R.id.right_seekBar3);
                // Restores sensitivity with the default 7 when nothing is stored.
                holder.seekbar3.setProgress(Integer.parseInt(prefs.getString("sensitivity", String.valueOf(nsensitivity)), 10));
                holder.row_text.setText(prefs.getString("sensitivity", String.valueOf(nsensitivity)));

                holder.seekbar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Keeps nsensitivity, the label and "sensitivity" equal after every
                        // progress step.
                        nsensitivity = progress;
                        holder.row_text.setText(String.valueOf(progress));
                        editor.putString("sensitivity", String.valueOf(progress));
                        editor.commit();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });


            } else if (groupPosition == 3) {


                if (DEVICE_WIDTH >= 1600) {
                    convertView = inflater.inflate(R.layout.row4_1600, parent, false);
                } else if (DEVICE_WIDTH >= 1200) {
                    convertView = inflater.inflate(R.layout.row4_1200, parent, false);
                } else if (DEVICE_WIDTH > 1000) {
                    convertView = inflater.inflate(R.layout.row4_1080, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.row4, parent, false);
                }

                // The selected format's button gets its _normal drawable and the other two get
                // their _pressed drawable. When no saved choice matches and no user exists, all
                // three keep their layout backgrounds.
                holder = new ChildHolder();
                holder.ansi = (ImageView) convertView.findViewById(R.id.ansi);
                holder.iso = (ImageView) convertView.findViewById(R.id.iso);
                holder.norlezo = (ImageView) convertView.findViewById(R.id.norlezo);

                // The type is reset to NORLEZO on every render, so only the saved "ANSI" or "ISO"
                // strings below can change it. Any other stored value falls back to NORLEZO.
                nTemplatetype = BioMiniAndroid.TEMPLATE_TYPE.NORLEZO;


                if ("ANSI".equals(prefs.getString("templateType", "NORLEZO"))) {

                    holder.ansi.setBackgroundResource(R.drawable.ansi_btn_normal1);
                    holder.iso.setBackgroundResource(R.drawable.iso_btn_pressed);
                    holder.norlezo.setBackgroundResource(R.drawable.norlezo_btn_pressed);
                    nTemplatetype = BioMiniAndroid.TEMPLATE_TYPE.ANSI378;

                } else if ("ISO".equals(prefs.getString("templateType", "NORLEZO"))) {
                    holder.ansi.setBackgroundResource(R.drawable.ansi_btn_pressed);
                    holder.iso.setBackgroundResource(R.drawable.iso_btn_normal);
                    holder.norlezo.setBackgroundResource(R.drawable.norlezo_btn_pressed);
                    nTemplatetype = BioMiniAndroid.TEMPLATE_TYPE.ISO19794_2;
                }


                // Loads users from the database, but the guard below checks the count held by the
                // drawer's user view. Each user in the loop overwrites the choice, so the last one
                // decides. For example, users A (no marker) then B (marker, bytes 8 and 9 zero)
                // end on ISO.
                final HSDatabaseQuery hsDatabaseQuery = new HSDatabaseQuery(mUserView.getContext());
                final ArrayList<UserVO> list = hsDatabaseQuery.getUserList();

                if (mUserView.getUserList().size() > 0) {

                    // Detect the stored template format from the header bytes ('F' marks ISO/ANSI)
                    for (UserVO str : list) {
                        final byte[] template = str.getUserFingerTemplate_1();
                        // Any first byte other than the marker selects NORLEZO; only templates
                        // that carry the marker go on to the byte 8 and 9 test.
                        if(template[0] != 0x46) {
                            holder.ansi.setBackgroundResource(R.drawable.ansi_btn_pressed);
                            holder.iso.setBackgroundResource(R.drawable.iso_btn_pressed);
                            holder.norlezo.setBackgroundResource(R.drawable.norlezo_btn_normal);
                            nTemplatetype = BioMiniAndroid.TEMPLATE_TYPE.NORLEZO;
                            editor.putString("templateType", "NORLEZO");
                            editor.commit();
                        }else if (template[8] == (byte)0x00 && template[9] == (byte)0x00){
                            holder.ansi.setBackgroundResource(R.drawable.ansi_btn_pressed);
                            holder.iso.setBackgroundResource(R.drawable.iso_btn_normal);
                            holder.norlezo.setBackgroundResource(R.drawable.norlezo_btn_pressed);
                            nTemplatetype = BioMiniAndroid.TEMPLATE_TYPE.ISO19794_2;
                            editor.putString("templateType", "ISO");
                            editor.commit();
                        } else {
                            holder.ansi.setBackgroundResource(R.drawable.ansi_btn_normal1);
                            holder.iso.setBackgroundResource(R.drawable.iso_btn_pressed);
                            holder.norlezo.setBackgroundResource(R.drawable.norlezo_btn_pressed);
                            nTemplatetype = BioMiniAndroid.TEMPLATE_TYPE.ANSI378;
                            editor.putString("templateType", "ANSI");
                            editor.commit();
                        }
                    }

                }



                // While any user exists, each touch only shows a toast and is consumed, so the
                // format cannot change. Down and move only highlight this button; up selects ANSI
                // and stores it. Other actions, such as cancel, paint the finished-ANSI drawables
                // without storing anything and return false.
                holder.ansi.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (mUserView.getUserList().size()>0){
                            Toast.makeText(mContext, "delete all user to change template type", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        switch (event.getAction()) {

                            case MotionEvent.ACTION_DOWN:
                                holder.ansi.setBackgroundResource(R.drawable.ansi_btn_normal1);
                                return true;
                            case MotionEvent.ACTION_UP:
                                holder.ansi.setBackgroundResource(R.drawable.ansi_btn_normal1);
                                holder.iso.setBackgroundResource(R.drawable.iso_btn_pressed);
                                holder.norlezo.setBackgroundResource(R.drawable.norlezo_btn_pressed);
                                nTemplatetype = BioMiniAndroid.TEMPLATE_TYPE.ANSI378;
                                editor.putString("templateType", "ANSI");
                                editor.commit();
                                return true;
                            case MotionEvent.ACTION_MOVE:

                                holder.ansi.setBackgroundResource(R.drawable.ansi_btn_normal1);
                                return true;
                            default:
                                holder.ansi.setBackgroundResource(R.drawable.ansi_btn_normal1);
                                holder.iso.setBackgroundResource(R.drawable.iso_btn_pressed);
                                holder.norlezo.setBackgroundResource(R.drawable.norlezo_btn_pressed);
                                return false;
                        }

                    }
                });


                // Same touch rules as the ANSI button. Up selects ISO19794_2 and stores "ISO".
                holder.iso.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (mUserView.getUserList().size()>0){
                            Toast.makeText(mContext, "delete all user to change template type", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        switch (event.getAction()) {

                            case MotionEvent.ACTION_DOWN:
                                holder.iso.setBackgroundResource(R.drawable.iso_btn_normal);
                                return true;
                            case MotionEvent.ACTION_UP:
                                holder.ansi.setBackgroundResource(R.drawable.ansi_btn_pressed);
                                holder.iso.setBackgroundResource(R.drawable.iso_btn_normal);
                                holder.norlezo.setBackgroundResource(R.drawable.norlezo_btn_pressed);
                                nTemplatetype = BioMiniAndroid.TEMPLATE_TYPE.ISO19794_2;
                                editor.putString("templateType", "ISO");
                                editor.commit();
                                return true;
                            case MotionEvent.ACTION_MOVE:
                                holder.iso.setBackgroundResource(R.drawable.iso_btn_normal);

                                return true;
                            default:
                                holder.ansi.setBackgroundResource(R.drawable.ansi_btn_pressed);
                                holder.iso.setBackgroundResource(R.drawable.iso_btn_normal);
                                holder.norlezo.setBackgroundResource(R.drawable.norlezo_btn_pressed);
                                return false;
                        }

                    }
                });


                // Same touch rules as the other two buttons. Up selects NORLEZO and stores
                // "NORLEZO", which the template type row's saved-value check treats as its
                // default.
                holder.norlezo.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (mUserView.getUserList().size()>0){
                            Toast.makeText(mContext, "delete all user to change template type", Toast.LENGTH_SHORT).show();
                            return true;
                        }

                        switch (event.getAction()) {

                            case MotionEvent.ACTION_DOWN:
                                holder.norlezo.setBackgroundResource(R.drawable.norlezo_btn_normal);
                                return true;
                            case MotionEvent.ACTION_UP:
                                holder.ansi.setBackgroundResource(R.drawable.ansi_btn_pressed);
                                holder.iso.setBackgroundResource(R.drawable.iso_btn_pressed);
                                holder.norlezo.setBackgroundResource(R.drawable.norlezo_btn_normal);
                                nTemplatetype = BioMiniAndroid.TEMPLATE_TYPE.NORLEZO;
                                editor.putString("templateType", "NORLEZO");
                                editor.commit();
                                return true;
                            case MotionEvent.ACTION_MOVE:
                                holder.norlezo.setBackgroundResource(R.drawable.norlezo_btn_normal);
                                return true;
                            default:
                                holder.ansi.setBackgroundResource(R.drawable.ansi_btn_pressed);
                                holder.iso.setBackgroundResource(R.drawable.iso_btn_pressed);
                                holder.norlezo.setBackgroundResource(R.drawable.norlezo_btn_normal);
                                return false;
                        }

                    }
                });


            }


            return convertView;
        }


        @Override
        public int getRealChildrenCount(int groupPosition) {
            // Each group holds exactly one child as built in onCreate, so this returns 1 for every
            // header.
            return items.get(groupPosition).items.size();
        }

        @Override
        public GroupItem getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            // Four groups as built in onCreate.
            return items.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            final GroupHolder holder;
            if (convertView == null) {
                holder = new GroupHolder();

                if (DEVICE_WIDTH >= 1600) {
                    convertView = inflater.inflate(R.layout.group_item_1600, parent, false);

                } else if (DEVICE_WIDTH >= 1200) {
                    convertView = inflater.inflate(R.layout.group_item_1200, parent, false);

                } else if (DEVICE_WIDTH > 1000) {
                    convertView = inflater.inflate(R.layout.group_item_1080, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.group_item, parent, false);
                }
                holder.title = (ImageView) convertView.findViewById(R.id.row_image);
                holder.arrow = (ImageView) convertView.findViewById(R.id.row_arrow);
                holder.rr = (RelativeLayout) convertView.findViewById(R.id.rr);

                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            // Expanded headers get the _on title, arrow and background drawables, and collapsed
            // headers get _off. A position outside 0 to 3 keeps whatever backgrounds the view
            // already had.
            if (listView.isGroupExpanded(groupPosition)) {

                switch (groupPosition) {
                    case 0:
                        holder.title.setBackgroundResource(R.drawable.menu_01_text_on);
                        holder.arrow.setBackgroundResource(R.drawable.setting_arrow_on);
                        holder.rr.setBackgroundResource(R.drawable.setting_title_bg_on);
                        break;
                    case 1:
                        holder.title.setBackgroundResource(R.drawable.menu_02_text_on);
                        holder.arrow.setBackgroundResource(R.drawable.setting_arrow_on);
                        holder.rr.setBackgroundResource(R.drawable.setting_title_bg_on);
                        break;
                    case 2:
                        holder.title.setBackgroundResource(R.drawable.menu_03_text_on);
                        holder.arrow.setBackgroundResource(R.drawable.setting_arrow_on);
                        holder.rr.setBackgroundResource(R.drawable.setting_title_bg_on);
                        break;
                    case 3:
                        holder.title.setBackgroundResource(R.drawable.menu_04_text_on);
                        holder.arrow.setBackgroundResource(R.drawable.setting_arrow_on);
                        holder.rr.setBackgroundResource(R.drawable.setting_title_bg_on);
                        break;
                }


            } else {

                switch (groupPosition) {
                    case 0:
                        holder.title.setBackgroundResource(R.drawable.menu_01_text_off);
                        holder.arrow.setBackgroundResource(R.drawable.setting_arrow_off);
                        holder.rr.setBackgroundResource(R.drawable.setting_title_bg_off);
                        break;
                    case 1:
                        holder.title.setBackgroundResource(R.drawable.menu_02_text_off);
                        holder.arrow.setBackgroundResource(R.drawable.setting_arrow_off);
                        holder.rr.setBackgroundResource(R.drawable.setting_title_bg_off);
                        break;
                    case 2:
                        holder.title.setBackgroundResource(R.drawable.menu_03_text_off);
                        holder.arrow.setBackgroundResource(R.drawable.setting_arrow_off);
                        holder.rr.setBackgroundResource(R.drawable.setting_title_bg_off);
                        break;
                    case 3:
                        holder.title.setBackgroundResource(R.drawable.menu_04_text_off);
                        holder.arrow.setBackgroundResource(R.drawable.setting_arrow_off);
                        holder.rr.setBackgroundResource(R.drawable.setting_title_bg_off);
                        break;
                }
            }

            // A new touch listener is attached on every bind. Returning true on ACTION_DOWN is
            // what lets the view receive the matching ACTION_UP; otherwise the tap would go to the
            // list's own group click handling.
            convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {

                        case MotionEvent.ACTION_DOWN:

                            return true;
                        case MotionEvent.ACTION_UP:
                            // Collapses every other index from 0 to 4 first, so at most one
                            // settings group stays open after the tap.
                            for (int i = 0; i < 5; i++) {

                                if (i != groupPosition) {
                                    listView.collapseGroupWithAnimation(i);
                                }

                            }

                            // Then toggles the tapped group, collapsing it if it was open and
                            // expanding it otherwise, each with animation.
                            if (listView.isGroupExpanded(groupPosition)) {
                                listView.collapseGroupWithAnimation(groupPosition);

                                switch (groupPosition) {
                                    case 0:
                                        holder.title.setBackgroundResource(R.drawable.menu_01_text_on);
                                        holder.arrow.setBackgroundResource(R.drawable.setting_arrow_on);
                                        holder.rr.setBackgroundResource(R.drawable.setting_title_bg_on);
                                        break;
                                    case 1:
                                        holder.title.setBackgroundResource(R.drawable.menu_02_text_on);
                                        holder.arrow.setBackgroundResource(R.drawable.setting_arrow_on);
                                        holder.rr.setBackgroundResource(R.drawable.setting_title_bg_on);
                                        break;
                                    case 2:
                                        holder.title.setBackgroundResource(R.drawable.menu_03_text_on);
                                        holder.arrow.setBackgroundResource(R.drawable.setting_arrow_on);
                                        holder.rr.setBackgroundResource(R.drawable.setting_title_bg_on);
                                        break;
                                    case 3:
                                        holder.title.setBackgroundResource(R.drawable.menu_04_text_on);
                                        holder.arrow.setBackgroundResource(R.drawable.setting_arrow_on);
                                        holder.rr.setBackgroundResource(R.drawable.setting_title_bg_on);
                                        break;
                                }
                            } else {
                                listView.expandGroupWithAnimation(groupPosition);


                                switch (groupPosition) {
                                    case 0:
                                        holder.title.setBackgroundResource(R.drawable.menu_01_text_off);
                                        holder.arrow.setBackgroundResource(R.drawable.setting_arrow_off);
                                        holder.rr.setBackgroundResource(R.drawable.setting_title_bg_off);
                                        break;
                                    case 1:
                                        holder.title.setBackgroundResource(R.drawable.menu_02_text_off);
                                        holder.arrow.setBackgroundResource(R.drawable.setting_arrow_off);
                                        holder.rr.setBackgroundResource(R.drawable.setting_title_bg_off);
                                        break;
                                    case 2:
                                        holder.title.setBackgroundResource(R.drawable.menu_03_text_off);
                                        holder.arrow.setBackgroundResource(R.drawable.setting_arrow_off);
                                        holder.rr.setBackgroundResource(R.drawable.setting_title_bg_off);
                                        break;
                                    case 3:
                                        holder.title.setBackgroundResource(R.drawable.menu_04_text_off);
                                        holder.arrow.setBackgroundResource(R.drawable.setting_arrow_off);
                                        holder.rr.setBackgroundResource(R.drawable.setting_title_bg_off);
                                        break;
                                }
                            }

                            return true;
                        case MotionEvent.ACTION_MOVE:

                            // Move events are consumed so a drag does not reach the list.
                            return true;
                        default:

                            // Other actions, such as cancel, are not consumed and change nothing.
                            return false;
                    }

                }
            });


            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // True because both group and child IDs are their positions, and the four groups never
            // change after setData.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows report themselves selectable; their seek bars and buttons handle their
            // own touches.
            return true;
        }

    }

}
