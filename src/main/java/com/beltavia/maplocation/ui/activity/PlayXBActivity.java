/*
 * Shows a screen for picking one of seven amounts (1, 2, 5, 10, 20, 50 or 100 元) under one of two
 * modes, switched by the bt_play_hf and bt_play_xb buttons, then moves on to InfoPlayActivity.
 * onCreate fills the label arrays, binds every view and makes this activity the click listener for
 * all of them. Every later change arrives through onClick. The state lives in two fields:
 * play_number holds the chosen amount and play_hf holds the mode. Each tile tap rewrites the
 * amount text and restyles all seven tiles so that only the chosen one is highlighted. A mode tap
 * also resets the choice to the first tile.
 */
package com.beltavia.maplocation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so one onClick method serves all eleven clickable views:
 * the seven tiles, the return button, the two mode buttons and the confirm area. It tells them
 * apart by view id.
 */
public class PlayXBActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The seven tiles map to 1, 2, 5, 10, 20, 50 and 100 元 in that order, through the literals in
	 * the onClick cases. rl_affirm_play is the confirm area that opens the next screen.
	 */
	private RelativeLayout rl_show_money_number_1, rl_show_money_number_2, rl_show_money_number_3, rl_show_money_number_4, rl_show_money_number_5, rl_show_money_number_6,
			rl_show_money_number_7, rl_affirm_play;
	/**
	 * The two indicator images. After a mode button tap, exactly one of them is VISIBLE and the
	 * other INVISIBLE, which keeps the space it takes in the layout.
	 */
	private ImageView iv_show_xb_sj, iv_show_hf_sj;

	/**
	 * Each tile owns three text views: a grid label, an sj_number view and an sj view. Tile 1 is
	 * bound as tv_show_grid_1 rather than tv_show_grid_number_1. A highlighted tile has all three
	 * in R.color.whilte. The others have the grid label in color_black and the other two in
	 * R.color.dian.
	 */
	private TextView tv_show_play_number, tv_show_grid_1, tv_show_sj_number_1, tv_show_sj_1, tv_show_grid_number_2, tv_show_sj_number_2, tv_show_sj_2, tv_show_grid_number_3,
			tv_show_sj_number_3, tv_show_sj_3, tv_show_grid_number_4, tv_show_sj_number_4, tv_show_sj_4, tv_show_grid_number_5, tv_show_sj_number_5, tv_show_sj_5,
			tv_show_grid_number_6, tv_show_sj_number_6, tv_show_sj_6, tv_show_grid_number_7, tv_show_sj_number_7, tv_show_sj_7;

	private EditText et_edit_student_code;
	private Button bt_play_hf, bt_play_xb, bt_return_xb;

	/**
	 * Created empty in initData. The three arrays hold the same seven labels, in the same order as
	 * the tiles and as the amounts onClick writes.
	 */
	private List<View> list;
	private String[] number;
	private String[] moneys;
	private String[] xb;
	/**
	 * The chosen amount in 元. It starts at 1 to match tile 1, whose text initView makes white.
	 * onClick only ever writes 1, 2, 5, 10, 20, 50 or 100 into it.
	 */
	private int play_number = 1;
	/**
	 * True at start and after bt_play_hf, false after bt_play_xb. The tile cases test it.
	 */
	private boolean play_hf = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView. Android throws if a window
		// feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xb_play_activity);
		MyApplication.getInstance().pushActivity(this);
		// initData runs before initView, and initView registers the listeners last. So every field
		// is assigned before the first click can reach onClick.
		initData();
		initView();
	}

	/**
	 * Sets up the list and the three label arrays. The arrays hold the same seven amount strings
	 * as the labels that the mode cases in onClick write onto the tiles.
	 */
	private void initData() {
		list = new ArrayList<View>();
		number = new String[] { "1元", "2元", "5元", "10元", "20元", "50元", "100元" };
		moneys = new String[] { "1元", "2元", "5元", "10元", "20元", "50元", "100元" };
		xb = new String[] { "1元", "2元", "5元", "10元", "20元", "50元", "100元" };
	}

	/**
	 * Binds every view by id, registers this activity as their click listener and then styles tile
	 * 1's text as selected. That order matters: the cast lookups must succeed before
	 * setOnClickListener, and a null from findViewById would throw NullPointerException here.
	 */
	private void initView() {
		rl_affirm_play = (RelativeLayout) findViewById(R.id.rl_affirm_play);
		tv_show_play_number = (TextView) findViewById(R.id.tv_show_play_number);

		bt_return_xb = (Button) findViewById(R.id.bt_return_xb);
		et_edit_student_code = (EditText) findViewById(R.id.et_edit_student_code);
		bt_play_hf = (Button) findViewById(R.id.bt_play_hf);
		bt_play_xb = (Button) findViewById(R.id.bt_play_xb);
		iv_show_hf_sj = (ImageView) findViewById(R.id.iv_show_hf_sj);
		iv_show_xb_sj = (ImageView) findViewById(R.id.iv_show_xb_sj);

		rl_show_money_number_1 = (RelativeLayout) findViewById(R.id.rl_show_money_number_1);
		rl_show_money_number_2 = (RelativeLayout) findViewById(R.id.rl_show_money_number_2);
		rl_show_money_number_3 = (RelativeLayout) findViewById(R.id.rl_show_money_number_3);
		rl_show_money_number_4 = (RelativeLayout) findViewById(R.id.rl_show_money_number_4);
		rl_show_money_number_5 = (RelativeLayout) findViewById(R.id.rl_show_money_number_5);
		rl_show_money_number_6 = (RelativeLayout) findViewById(R.id.rl_show_money_number_6);
		rl_show_money_number_7 = (RelativeLayout) findViewById(R.id.rl_show_money_number_7);

		tv_show_grid_1 = (TextView) findViewById(R.id.tv_show_grid_1);
		tv_show_sj_number_1 = (TextView) findViewById(R.id.tv_show_sj_number_1);
		tv_show_sj_1 = (TextView) findViewById(R.id.tv_show_sj_1);

		tv_show_grid_number_2 = (TextView) findViewById(R.id.tv_show_grid_number_2);
		tv_show_sj_number_2 = (TextView) findViewById(R.id.tv_show_sj_number_2);
		tv_show_sj_2 = (TextView) findViewById(R.id.tv_show_sj_2);

		tv_show_grid_number_3 = (TextView) findViewById(R.id.tv_show_grid_number_3);
		tv_show_sj_number_3 = (TextView) findViewById(R.id.tv_show_sj_number_3);
		tv_show_sj_3 = (TextView) findViewById(R.id.tv_show_sj_3);

		tv_show_grid_number_4 = (TextView) findViewById(R.id.tv_show_grid_number_4);
		tv_show_sj_number_4 = (TextView) findViewById(R.id.tv_show_sj_number_4);
		tv_show_sj_4 = (TextView) findViewById(R.id.tv_show_sj_4);

		tv_show_grid_number_5 = (TextView) findViewById(R.id.tv_show_grid_number_5);
		tv_show_sj_number_5 = (TextView) findViewById(R.id.tv_show_sj_number_5);
		tv_show_sj_5 = (TextView) findViewById(R.id.tv_show_sj_5);

		tv_show_grid_number_6 = (TextView) findViewById(R.id.tv_show_grid_number_6);
		tv_show_sj_number_6 = (TextView) findViewById(R.id.tv_show_sj_number_6);
		tv_show_sj_6 = (TextView) findViewById(R.id.tv_show_sj_6);

		tv_show_grid_number_7 = (TextView) findViewById(R.id.tv_show_grid_number_7);
		tv_show_sj_number_7 = (TextView) findViewById(R.id.tv_show_sj_number_7);
		tv_show_sj_7 = (TextView) findViewById(R.id.tv_show_sj_7);

		// All seven tiles share this one listener. Without these registrations, onClick never sees
		// a tile id and play_number stays at 1.
		rl_show_money_number_1.setOnClickListener(this);
		rl_show_money_number_2.setOnClickListener(this);
		rl_show_money_number_3.setOnClickListener(this);
		rl_show_money_number_4.setOnClickListener(this);
		rl_show_money_number_5.setOnClickListener(this);
		rl_show_money_number_6.setOnClickListener(this);
		rl_show_money_number_7.setOnClickListener(this);

		// The return, mode and confirm controls share the same listener, so adding a new clickable
		// view needs both a registration here and a case in onClick.
		bt_return_xb.setOnClickListener(this);
		bt_play_hf.setOnClickListener(this);
		bt_play_xb.setOnClickListener(this);
		rl_affirm_play.setOnClickListener(this);

		// Only the text colors of tile 1 are set at start, to agree with play_number = 1. The
		// other tiles keep whatever colors the layout gives them until the first tap restyles all
		// seven.
		tv_show_grid_1.setTextColor(getResources().getColor(R.color.whilte));
		tv_show_sj_number_1.setTextColor(getResources().getColor(R.color.whilte));
		tv_show_sj_1.setTextColor(getResources().getColor(R.color.whilte));
	}


	/**
	 * Dispatches on the view id. Every tile case does three things: it stores the tile's amount in
	 * play_number, writes "amount元" into tv_show_play_number, and restyles all seven tiles.
	 * Example: tapping rl_show_money_number_4 sets play_number to 10 and shows "10元". Tile 4 gets
	 * lk_login and white text, and the other six get lk_fk with color_black labels and dian detail
	 * text. Ids that match no case fall through the switch and do nothing.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// Closes this screen without passing anything back, so the chosen amount and mode are
			// dropped.
			case R.id.bt_return_xb:
				finish();
				break;
			// Switches to the hf mode. It sets play_hf to true, moves the indicator and the button
			// highlight, rewrites the tile labels, and reselects tile 1 with amount 1. The label
			// texts are the same seven amounts in both mode cases, so a mode change leaves the
			// tile labels as they were and only resets the selection.
			case R.id.bt_play_hf:
				play_number = 1;
				// String concatenation runs left to right, so the leading "" turns 1 into text:
				// the result is "1元", the same text a tap on tile 1 would produce.
				tv_show_play_number.setText("" + 1 + "元");
				play_hf = true;
				// VISIBLE and INVISIBLE (not GONE) swap the two indicator images without shifting
				// the layout around them.
				iv_show_hf_sj.setVisibility(View.VISIBLE);
				iv_show_xb_sj.setVisibility(View.INVISIBLE);
				// The active mode button gets lk_login and white text, and the other gets lk_fk
				// and color_black. These are the same two drawables that mark a selected and an
				// unselected tile.
				bt_play_hf.setTextColor(getResources().getColor(R.color.whilte));
				bt_play_hf.setBackgroundResource(R.drawable.lk_login);
				bt_play_xb.setTextColor(getResources().getColor(R.color.color_black));
				bt_play_xb.setBackgroundResource(R.drawable.lk_fk);
				tv_show_grid_1.setText("1元");
				tv_show_grid_number_2.setText("2元");
				tv_show_grid_number_3.setText("5元");
				tv_show_grid_number_4.setText("10元");
				tv_show_grid_number_5.setText("20元");
				tv_show_grid_number_6.setText("50元");
				tv_show_grid_number_7.setText("100元");

				// Tile 1 is reselected here so that the highlighted tile keeps agreeing with
				// play_number, which was reset to 1 above.
				rl_show_money_number_1.setBackgroundResource(R.drawable.lk_login);
				rl_show_money_number_2.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_3.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_4.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_5.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_6.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_7.setBackgroundResource(R.drawable.lk_fk);

				// Restyles the text of all seven tiles, not just the first. A tile chosen before
				// the mode change would otherwise keep its white text.
				tv_show_grid_1.setTextColor(getResources().getColor(R.color.whilte));
				tv_show_sj_number_1.setTextColor(getResources().getColor(R.color.whilte));
				tv_show_sj_1.setTextColor(getResources().getColor(R.color.whilte));

				tv_show_grid_number_2.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_2.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_2.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_3.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_3.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_3.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_4.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_4.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_4.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_5.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_5.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_5.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_6.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_6.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_6.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_7.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_7.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_7.setTextColor(getResources().getColor(R.color.dian));

				break;
			// Mirror of the hf case. It sets play_hf to false and highlights the xb indicator and
			// button instead. Everything else is identical, including the reset to tile 1 and
			// amount 1.
			case R.id.bt_play_xb:
				play_number = 1;
				tv_show_play_number.setText("" + 1 + "元");
				play_hf = false;
				iv_show_xb_sj.setVisibility(View.VISIBLE);
				iv_show_hf_sj.setVisibility(View.INVISIBLE);
				bt_play_xb.setTextColor(getResources().getColor(R.color.whilte));
				bt_play_xb.setBackgroundResource(R.drawable.lk_login);
				bt_play_hf.setTextColor(getResources().getColor(R.color.color_black));
				bt_play_hf.setBackgroundResource(R.drawable.lk_fk);
				// These are the same seven labels the hf case writes, so the tiles read the same
				// in both modes.
				tv_show_grid_1.setText("1元");
				tv_show_grid_number_2.setText("2元");
				tv_show_grid_number_3.setText("5元");
				tv_show_grid_number_4.setText("10元");
				tv_show_grid_number_5.setText("20元");
				tv_show_grid_number_6.setText("50元");
				tv_show_grid_number_7.setText("100元");


				// As in the hf case, tile 1 gets lk_login and the rest lk_fk, keeping the
				// highlight in line with play_number = 1.
				rl_show_money_number_1.setBackgroundResource(R.drawable.lk_login);
				rl_show_money_number_2.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_3.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_4.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_5.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_6.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_7.setBackgroundResource(R.drawable.lk_fk);

				tv_show_grid_1.setTextColor(getResources().getColor(R.color.whilte));
				tv_show_sj_number_1.setTextColor(getResources().getColor(R.color.whilte));
				tv_show_sj_1.setTextColor(getResources().getColor(R.color.whilte));

				tv_show_grid_number_2.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_2.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_2.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_3.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_3.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_3.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_4.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_4.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_4.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_5.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_5.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_5.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_6.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_6.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_6.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_7.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_7.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_7.setTextColor(getResources().getColor(R.color.dian));

				break;
			// Tile 1 selects 1 元. Like every tile case, it restyles all seven tiles rather than
			// just the previous choice, so the highlight stays correct whatever was selected
			// before.
			case R.id.rl_show_money_number_1:
				play_number = 1;

				// The case tests play_hf, and both of its branches write the same amount text. The
				// shown amount is therefore the same in both modes.
				if (play_hf) {

					tv_show_play_number.setText(play_number + "元");
				} else {

					tv_show_play_number.setText(play_number + "元");
				}

				// Exactly one of the seven tiles gets lk_login, and the other six get lk_fk.
				rl_show_money_number_1.setBackgroundResource(R.drawable.lk_login);
				rl_show_money_number_2.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_3.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_4.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_5.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_6.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_7.setBackgroundResource(R.drawable.lk_fk);

				// The selected tile's three text views turn white, and each other tile's grid
				// label turns color_black with its two detail views in dian.
				tv_show_grid_1.setTextColor(getResources().getColor(R.color.whilte));
				tv_show_sj_number_1.setTextColor(getResources().getColor(R.color.whilte));
				tv_show_sj_1.setTextColor(getResources().getColor(R.color.whilte));

				tv_show_grid_number_2.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_2.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_2.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_3.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_3.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_3.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_4.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_4.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_4.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_5.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_5.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_5.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_6.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_6.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_6.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_7.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_7.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_7.setTextColor(getResources().getColor(R.color.dian));

				break;
			// Tile 2 selects 2 元. The amount comes from the literal in each case, not from the
			// tile's position, so tiles 3 to 7 map to 5, 10, 20, 50 and 100.
			case R.id.rl_show_money_number_2:
				play_number = 2;
				if (play_hf) {
					tv_show_play_number.setText(play_number + "元");
				} else {

					tv_show_play_number.setText(play_number + "元");
				}
				// Only tile 2 gets lk_login here.
				rl_show_money_number_1.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_2.setBackgroundResource(R.drawable.lk_login);
				rl_show_money_number_3.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_4.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_5.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_6.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_7.setBackgroundResource(R.drawable.lk_fk);

				// Tile 1's text returns to the unselected colors, which also clears the white text
				// that initView or a mode change gave it.
				tv_show_grid_1.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_1.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_1.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_2.setTextColor(getResources().getColor(R.color.whilte));
				tv_show_sj_number_2.setTextColor(getResources().getColor(R.color.whilte));
				tv_show_sj_2.setTextColor(getResources().getColor(R.color.whilte));

				tv_show_grid_number_3.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_3.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_3.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_4.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_4.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_4.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_5.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_5.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_5.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_6.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_6.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_6.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_7.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_7.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_7.setTextColor(getResources().getColor(R.color.dian));

				break;
			// Tile 3 selects 5 元. If the labels written in the mode cases change, this literal has
			// to change with tv_show_grid_number_3's text, or the shown amount and the tile label
			// will disagree.
			case R.id.rl_show_money_number_3:
				play_number = 5;
				if (play_hf) {
					tv_show_play_number.setText(play_number + "元");

				} else {

					tv_show_play_number.setText(play_number + "元");
				}
				// Tile 3 is the only tile with lk_login, and its three text views are the only
				// white ones below.
				rl_show_money_number_1.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_2.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_3.setBackgroundResource(R.drawable.lk_login);
				rl_show_money_number_4.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_5.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_6.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_7.setBackgroundResource(R.drawable.lk_fk);
				tv_show_grid_1.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_1.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_1.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_2.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_2.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_2.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_3.setTextColor(getResources().getColor(R.color.whilte));
				tv_show_sj_number_3.setTextColor(getResources().getColor(R.color.whilte));
				tv_show_sj_3.setTextColor(getResources().getColor(R.color.whilte));

				tv_show_grid_number_4.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_4.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_4.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_5.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_5.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_5.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_6.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_6.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_6.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_7.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_7.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_7.setTextColor(getResources().getColor(R.color.dian));

				break;
			// Tile 4 selects 10 元, shown as "10元" in tv_show_play_number.
			case R.id.rl_show_money_number_4:
				play_number = 10;
				if (play_hf) {
					tv_show_play_number.setText(play_number + "元");
				} else {

					tv_show_play_number.setText(play_number + "元");
				}
				// Only tile 4 gets lk_login, and its text is set white below while the other six
				// tiles revert.
				rl_show_money_number_1.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_2.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_3.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_4.setBackgroundResource(R.drawable.lk_login);
				rl_show_money_number_5.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_6.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_7.setBackgroundResource(R.drawable.lk_fk);

				tv_show_grid_1.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_1.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_1.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_2.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_2.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_2.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_3.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_3.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_3.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_4.setTextColor(getResources().getColor(R.color.whilte));
				tv_show_sj_number_4.setTextColor(getResources().getColor(R.color.whilte));
				tv_show_sj_4.setTextColor(getResources().getColor(R.color.whilte));

				tv_show_grid_number_5.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_5.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_5.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_6.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_6.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_6.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_7.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_7.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_7.setTextColor(getResources().getColor(R.color.dian));

				break;
			// Tile 5 selects 20 元.
			case R.id.rl_show_money_number_5:
				play_number = 20;
				if (play_hf) {
					tv_show_play_number.setText(play_number + "元");
				} else {

					tv_show_play_number.setText(play_number + "元");
				}
				// Only tile 5 is highlighted, with the same background and text-color pattern as
				// the other tile cases.
				rl_show_money_number_1.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_2.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_3.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_4.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_5.setBackgroundResource(R.drawable.lk_login);
				rl_show_money_number_6.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_7.setBackgroundResource(R.drawable.lk_fk);

				tv_show_grid_1.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_1.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_1.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_2.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_2.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_2.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_3.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_3.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_3.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_4.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_4.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_4.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_5.setTextColor(getResources().getColor(R.color.whilte));
				tv_show_sj_number_5.setTextColor(getResources().getColor(R.color.whilte));
				tv_show_sj_5.setTextColor(getResources().getColor(R.color.whilte));

				tv_show_grid_number_6.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_6.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_6.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_7.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_7.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_7.setTextColor(getResources().getColor(R.color.dian));

				break;
			// Tile 6 selects 50 元.
			case R.id.rl_show_money_number_6:
				play_number = 50;
				if (play_hf) {
					tv_show_play_number.setText(play_number + "元");
				} else {
					tv_show_play_number.setText(play_number + "元");
				}

				// Only tile 6 gets lk_login, and its three text views turn white further down.
				rl_show_money_number_1.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_2.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_3.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_4.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_5.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_6.setBackgroundResource(R.drawable.lk_login);
				rl_show_money_number_7.setBackgroundResource(R.drawable.lk_fk);

				tv_show_grid_1.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_1.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_1.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_2.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_2.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_2.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_3.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_3.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_3.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_4.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_4.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_4.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_5.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_5.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_5.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_6.setTextColor(getResources().getColor(R.color.whilte));
				tv_show_sj_number_6.setTextColor(getResources().getColor(R.color.whilte));
				tv_show_sj_6.setTextColor(getResources().getColor(R.color.whilte));

				tv_show_grid_number_7.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_7.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_7.setTextColor(getResources().getColor(R.color.dian));

				break;
			// Tile 7 selects 100 元, the largest amount on the screen.
			case R.id.rl_show_money_number_7:
				play_number = 100;
				if (play_hf) {
					tv_show_play_number.setText(play_number + "元");
				} else {
					tv_show_play_number.setText(play_number + "元");
				}

				// Only tile 7 gets lk_login. Tiles 1 to 6 revert to lk_fk with unselected text
				// colors.
				rl_show_money_number_1.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_2.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_3.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_4.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_5.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_6.setBackgroundResource(R.drawable.lk_fk);
				rl_show_money_number_7.setBackgroundResource(R.drawable.lk_login);

				tv_show_grid_1.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_1.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_1.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_2.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_2.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_2.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_3.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_3.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_3.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_4.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_4.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_4.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_5.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_5.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_5.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_6.setTextColor(getResources().getColor(R.color.color_black));
				tv_show_sj_number_6.setTextColor(getResources().getColor(R.color.dian));
				tv_show_sj_6.setTextColor(getResources().getColor(R.color.dian));

				tv_show_grid_number_7.setTextColor(getResources().getColor(R.color.whilte));
				tv_show_sj_number_7.setTextColor(getResources().getColor(R.color.whilte));
				tv_show_sj_7.setTextColor(getResources().getColor(R.color.whilte));
				break;
			// Opens InfoPlayActivity from the application context. The Intent carries no extras,
			// so play_number and play_hf are not handed over through it. This activity does not
			// call finish here, so it stays beneath the new screen and keeps its selection for
			// when the user returns.
			case R.id.rl_affirm_play:
				startActivity(new Intent(getApplicationContext(), InfoPlayActivity.class));
				break;
		}
	}
}
