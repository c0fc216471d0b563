/*
 * A fragment that shows one player's details and sends admin commands about that player to the
 * selected server. initDatas parses a player JSON object into the static data_player* fields, and
 * handler message 1 copies those fields into the views. Each button sends a one-element JSON array
 * built by buildRequest through SocketUtil.connectAndSendMsg, then usually posts message 0, which
 * shows the refresh spinner and re-fetches the player on a background thread. onViewCreated must
 * look up every view before initButtonListener runs, because the listeners are attached to those
 * fields.
 */
package com.velrebex.minecraftserverx.Activities.PlayerDetailsActivity.TabLayoutFragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrebex.minecraftserverx.Activities.MainActivity.Fragments.MainActivityFragment_Home;
import com.velrebex.minecraftserverx.Activities.MainActivity.MainActivity;
import com.velrebex.minecraftserverx.Activities.PlayerDetailsActivity.PlayerDetailsActivity;
import com.velrebex.minecraftserverx.R;
import com.velrebex.minecraftserverx.Util.SocketUtil.SocketUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;

public class PlayerDetailsFragmentPanel extends Fragment {
	/**
	 * Set in onViewCreated, so it refers to the most recently created panel.
	 */
	public static PlayerDetailsFragmentPanel instance;

	public TextView textViewName, textViewUUID, textViewIsOnlineAccess, textViewHP, textViewWorld, textViewExpLevel, textViewTitlePlayerName, textViewTitlePlayerIP;
	public TextView textViewTitlePlayerUUID;
	public Spinner spinnerGamemode;
	/**
	 * Spinner positions index this array directly, and handler case 1 maps a server gamemode back
	 * to a position by comparing case-insensitively, so "creative" selects position 1.
	 */
	public final String[] mListGamemode = {"SURVIVAL", "CREATIVE", "SPECTATOR", "ADVENTURE"};
	public Switch switchIsOP;
	public Button buttonChangeGamemode, buttonKill, buttonBan;
	public EditText editTextSetHealth, editTextKick, editTextSendMsg, editTextBoardMsg,
			editTextSetExp, editTextGiveExp, editTextSetLvl, editTextGiveLvl;
	public Button buttonSetHealth, buttonKick, buttonSendMsg, buttonBoardMsg, buttonSetExp, buttonSetLvl, buttonGiveExp, buttonGiveLvl;

	/**
	 * Static, so the values outlive a single fragment and are shared by every instance. They start
	 * empty and are overwritten only by initDatas; a key missing from the player JSON leaves the
	 * matching field null.
	 */
	public static String data_playerName = "", data_playerUUID = "", data_playerHP = "", data_playerWorld = "", data_playerLvl = "", data_playerExp = "", data_playerHost = "", data_playerIP = "", data_playerIsOP = "", data_playerGamemode = "";
	/**
	 * Sent as p2 of the setGamemode request; set by the spinner listener or by the gamemode match
	 * in handler case 1.
	 */
	public String selectedGameMode;

	public SwipeRefreshLayout swipeRefreshLayout;

	//初始化控件：基本信息、游戏模式选择
	public void initPartOne(View view) {
		textViewTitlePlayerName = view.findViewById(R.id.ac_playerdetails_playername_t);
		textViewTitlePlayerUUID = view.findViewById(R.id.ac_playerdetails_uuid_t);
		textViewName = view.findViewById(R.id.ac_playerdetails_playername);
		textViewUUID = view.findViewById(R.id.ac_playerdetails_uuid);
		textViewIsOnlineAccess = view.findViewById(R.id.ac_playerdetails_isOnlineAccess);
		textViewHP = view.findViewById(R.id.ac_playerdetails_hp);
		textViewWorld = view.findViewById(R.id.ac_playerdetails_world);
		textViewExpLevel = view.findViewById(R.id.ac_playerdetails_lvl);
		spinnerGamemode = view.findViewById(R.id.ac_playerdetails_gamemode);
		switchIsOP = view.findViewById(R.id.ac_playerdetails_switch_isop);
		buttonChangeGamemode = view.findViewById(R.id.ac_playerdetails_par_bt_gamemode);
		textViewTitlePlayerIP = view.findViewById(R.id.ac_playerdetails_ip_t);
		// The adapter is built from mListGamemode, so spinner positions and array indexes line up
		// one to one.
		ArrayAdapter<String> adapter = new ArrayAdapter<>(PlayerDetailsActivity.playerDetailsActivity, android.R.layout.simple_spinner_item, mListGamemode);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerGamemode.setAdapter(adapter);
		spinnerGamemode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				selectedGameMode = mListGamemode[pos];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) { }
		});
	}

	//危险操作：封禁，击杀
	public void initPartTwo(View view) {
		buttonBan = view.findViewById(R.id.ac_playerdetails_btn_ban);
		buttonKill = view.findViewById(R.id.ac_playerdetails_btn_kill);
	}

	//其他命令（手动输入）：设置血量，踢出，服务器广播，私聊，设置/给予经验，设置/给予等级
	public void initPartThree(View view) {
		editTextSetHealth = view.findViewById(R.id.ac_playerdetails_par_et_setHealth);
		buttonSetHealth = view.findViewById(R.id.ac_playerdetails_par_bt_setHealth);
		editTextKick = view.findViewById(R.id.ac_playerdetails_par_et_kick);
		buttonKick = view.findViewById(R.id.ac_playerdetails_par_bt_kick);
		editTextSendMsg = view.findViewById(R.id.ac_playerdetails_par_et_sendMsg);
		buttonSendMsg = view.findViewById(R.id.ac_playerdetails_par_bt_sendMsg);
		editTextBoardMsg = view.findViewById(R.id.ac_playerdetails_par_et_bMsg);
		buttonBoardMsg = view.findViewById(R.id.ac_playerdetails_par_bt_bMsg);
		//经验和等级
		editTextSetExp = view.findViewById(R.id.ac_playerdetails_par_et_setExp);
		buttonSetExp = view.findViewById(R.id.ac_playerdetails_par_bt_setExp);
		editTextSetLvl = view.findViewById(R.id.ac_playerdetails_par_et_setLvl);
		buttonSetLvl = view.findViewById(R.id.ac_playerdetails_par_bt_setLvl);
		editTextGiveExp = view.findViewById(R.id.ac_playerdetails_par_et_giveExp);
		buttonGiveExp = view.findViewById(R.id.ac_playerdetails_par_bt_giveExp);
		editTextGiveLvl = view.findViewById(R.id.ac_playerdetails_par_et_giveLvl);
		buttonGiveLvl = view.findViewById(R.id.ac_playerdetails_par_bt_giveLvl);
	}

	/**
	 * Takes alternating keys and values; the ordered JSONObject keeps insertion order, so
	 * buildRequest("method","get","p","player","name","Steve") yields
	 * [{"method":"get","p":"player","name":"Steve"}]. A trailing key with no value is skipped by
	 * the i + 1 < length test.
	 */
	private static String buildRequest(String... pairs) {
		JSONObject obj = new JSONObject(true);
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			obj.put(pairs[i], pairs[i + 1]);
		}
		JSONArray arr = new JSONArray();
		arr.add(obj);
		return arr.toJSONString();
	}

	/**
	 * Called from handleMessage, so it blocks the handler's thread for the given milliseconds; an
	 * interrupt is printed and swallowed.
	 */
	public void sleep(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	//注册大量的按钮监听事件
	public void initButtonListener() {
		/*改变游戏模式*/
		buttonChangeGamemode.setOnClickListener(view -> {
			// The gamemode sent is selectedGameMode; message 0 then re-reads the player so the
			// spinner shows what the server now reports.
			SocketUtil.connectAndSendMsg(buildRequest("method", "player", "name", data_playerName, "p", "setGamemode", "p2", selectedGameMode));
			handler.sendEmptyMessage(0);
		});
		/*Ban*/
		buttonBan.setOnClickListener(view -> new AlertDialog.Builder(PlayerDetailsActivity.playerDetailsActivity)
				.setIcon(R.mipmap.ic_launcher)
				.setTitle("Ban " + data_playerName)
				.setMessage(String.format(MainActivity.mainActivity.getString(R.string.dialog_banplayer_ban), data_playerName))
				.setPositiveButton("Ban", (dialog, btn) -> {
					// The activity is closed straight after banning, so no refresh is posted.
					SocketUtil.connectAndSendMsg(buildRequest("method", "runcommand", "p", "ban " + data_playerName));
					PlayerDetailsActivity.playerDetailsActivity.finish();
				})
				.setNegativeButton("BanIP", (dialog, btn) -> {
					// Only the text before the first colon is banned, so a host:port value yields
					// the host; a value with no colon is sent whole.
					SocketUtil.connectAndSendMsg(buildRequest("method", "runcommand", "p", "banip " + data_playerIP.split(":")[0]));
					PlayerDetailsActivity.playerDetailsActivity.finish();
					dialog.dismiss();
				})
				.setNeutralButton(R.string.dialog_btn_cancel, null).create().show());
		/*击杀*/
		buttonKill.setOnClickListener(view -> {
			SocketUtil.connectAndSendMsg(buildRequest("method", "player", "p", "kill", "name", data_playerName));
			handler.sendEmptyMessage(0);
		});
		/*设置血量*/
		buttonSetHealth.setOnClickListener(view -> {
			// The typed text goes out unencoded as p2, unlike the kick reason and message texts,
			// which are URL-encoded.
			SocketUtil.connectAndSendMsg(buildRequest("method", "player", "name", data_playerName, "p", "sethealth", "p2", editTextSetHealth.getText().toString()));
			handler.sendEmptyMessage(0);
		});
		/*踢出*/
		buttonKick.setOnClickListener(view -> {
			try {
				// URL-encoding turns spaces into plus signs, so a reason of "go away" is sent as
				// "go+away".
				SocketUtil.connectAndSendMsg(buildRequest("method", "player", "name", data_playerName, "p", "kick", "p2", URLEncoder.encode(editTextKick.getText().toString(), "UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The details page closes after a kick whether or not the encoding succeeded.
			PlayerDetailsActivity.playerDetailsActivity.finish();
			handler.sendEmptyMessage(0);
		});
		/*服务器广播*/
		buttonBoardMsg.setOnClickListener(view -> {
			try {
				// A broadcast uses the same player request shape, with p set to "say" and the
				// encoded text as p2.
				SocketUtil.connectAndSendMsg(buildRequest("method", "player", "name", data_playerName, "p", "say", "p2", URLEncoder.encode(editTextBoardMsg.getText().toString(), "UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		});
		/*服务器私聊*/
		buttonSendMsg.setOnClickListener(view -> {
			try {
				// The private message differs from the broadcast only in p being "sayto".
				SocketUtil.connectAndSendMsg(buildRequest("method", "player", "name", data_playerName, "p", "sayto", "p2", URLEncoder.encode(editTextSendMsg.getText().toString(), "UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		});
		/*设置当前经验*/
		buttonSetExp.setOnClickListener(view -> {
			SocketUtil.connectAndSendMsg(buildRequest("method", "player", "name", data_playerName, "p", "setExp", "p2", editTextSetExp.getText().toString()));
			handler.sendEmptyMessage(0);
		});
		/*设置当前等级*/
		buttonSetLvl.setOnClickListener(view -> {
			SocketUtil.connectAndSendMsg(buildRequest("method", "player", "name", data_playerName, "p", "setLevel", "p2", editTextSetLvl.getText().toString()));
			handler.sendEmptyMessage(0);
		});
		/*给予经验*/
		buttonGiveExp.setOnClickListener(view -> {
			SocketUtil.connectAndSendMsg(buildRequest("method", "player", "name", data_playerName, "p", "giveExp", "p2", editTextGiveExp.getText().toString()));
			handler.sendEmptyMessage(0);
		});
		/*给予等级*/
		buttonGiveLvl.setOnClickListener(view -> {
			SocketUtil.connectAndSendMsg(buildRequest("method", "player", "name", data_playerName, "p", "giveLevel", "p2", editTextGiveLvl.getText().toString()));
			handler.sendEmptyMessage(0);
		});
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		//加载xml
		return inflater.inflate(R.layout.activity_player_details_tab_page1, container, false);
	}

	/**
	 * Looks up the views, wires the refresh gesture and buttons, then seeds the data, in that
	 * order.
	 */
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		instance = this;
		//注册View
		initPartOne(view); //初始化控件：基本信息、游戏模式选择
		initPartTwo(view); //危险操作：封禁，击杀
		initPartThree(view); //其他命令（手动输入）：设置血量，踢出，服务器广播，私聊，设置/给予经验，设置/给予等级

		swipeRefreshLayout = view.findViewById(R.id.ac_playerdetails_swipe);
		swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		// The pull gesture only posts message 0; the background thread exists just to post it, and
		// the work itself begins on the handler's thread.
		swipeRefreshLayout.setOnRefreshListener(() -> new Thread(() -> handler.sendEmptyMessage(0)).start());

		initButtonListener();

		//刷新数据
		boolean isUpdated = false;
		// The loop body runs at most once because of the break; -1 means no player is selected, so
		// no data is seeded. Otherwise the chosen online-list entry is serialized to JSON and
		// parsed back by firstInitDatas.
		while(PlayerDetailsActivity.selected != -1) {
			if (!isUpdated) {
				isUpdated = true;
				firstInitDatas(JSON.toJSONString(MainActivityFragment_Home.data_onlinesList.get(PlayerDetailsActivity.selected)));
			}
			break;
		}
	}

	/**
	 * Lets the background fetch thread ask the handler's thread to redraw the views.
	 */
	public void refreshView() {
		handler.sendEmptyMessage(1);
	}

	//刷新数据
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@SuppressLint("SetTextI18n")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// Message 10 is queued, and because this thread then sleeps and returns, the
					// spinner appears only after this case finishes.
					sendEmptyMessage(10);
					sleep(100);
					new Thread() {
						@Override
						public void run() {
							//[{"method":"get","p":"player","name":"<name>"}] ==>> [{...}]
							try {
								// Opens a new connection to the selected server's socket address;
								// a non-numeric port ends in the NumberFormatException branch.
								Socket s1 = new Socket(MainActivity.getSelectedServer().getSocket_ip(), Integer.parseInt(MainActivity.getSelectedServer().getSocket_port()));
								SocketUtil.sendMsg(s1, buildRequest("method", "get", "p", "player", "name", data_playerName));
								String str = SocketUtil.read(s1);
								// Only a non-empty array updates the data, using its first object;
								// initDatas itself posts 1 and 11. An empty reply still stops the
								// spinner and redraws with the old values.
								if(JSONArray.parseArray(str) != null && JSONArray.parseArray(str).size() != 0) {
									sendEmptyMessage(11);
									initDatas(JSONArray.parseArray(str).getJSONObject(0).toJSONString());
								}
								sendEmptyMessage(11);
								refreshView();
							} catch (IOException | NumberFormatException e) {
								e.printStackTrace();
								sendEmptyMessage(11);
							}
						}
					}.start();
					break;
				case 1:
					textViewName.setText(data_playerName);
					textViewUUID.setText(data_playerUUID);
					textViewTitlePlayerName.setText(data_playerName);
					textViewTitlePlayerUUID.setText(data_playerUUID);
					textViewIsOnlineAccess.setText("Unknow");
					textViewHP.setText(data_playerHP);
					textViewWorld.setText(data_playerWorld);
					textViewExpLevel.setText(data_playerLvl);
					textViewTitlePlayerIP.setText(data_playerIP);

					// There is no break, and a gamemode not in the list leaves the spinner and
					// selectedGameMode unchanged.
					for(int i = 0; i < mListGamemode.length; i ++) {
						if(mListGamemode[i].equalsIgnoreCase(data_playerGamemode)) {
							spinnerGamemode.setSelection(i);
							selectedGameMode = mListGamemode[i];
						}
					}

					// The input fields are prefilled with the current values, so a user edits from
					// them instead of typing from scratch.
					editTextSetHealth.setText(data_playerHP);
					editTextSetExp.setText(data_playerExp);
					editTextSetLvl.setText(data_playerLvl);

					// If the refreshed OP value differs from the switch state, this fires the
					// listener set in firstInitDatas, which sends the matching op or deop request.
					switchIsOP.setChecked(Boolean.parseBoolean(data_playerIsOP));
					break;
				case 11:
					swipeRefreshLayout.setRefreshing(false);
					break;
				case 10:
					swipeRefreshLayout.setRefreshing(true);
					break;
			}

		}
	};

	//初始化数据源
	public void firstInitDatas(String data) {
		// The switch is set before its listener is attached, so seeding the initial OP state sends
		// nothing to the server.
		initDatas(data);
		switchIsOP.setChecked(Boolean.parseBoolean(data_playerIsOP));
		switchIsOP.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if(isChecked) SocketUtil.connectAndSendMsg(buildRequest("method", "player", "name", data_playerName, "p", "op"));
			else SocketUtil.connectAndSendMsg(buildRequest("method", "player", "name", data_playerName, "p", "deop"));
		});
	}

	//更新数据
	public void initDatas(String data) {
		// Runs on the fetch thread as well as the main thread, so it only sets the static fields
		// and posts messages; the views are touched in handler case 1. Both data_playerHost and
		// data_playerIP come from the "ip" key.
		JSONObject playerObj = JSONObject.parseObject(data);
		data_playerName = playerObj.getString("name");
		data_playerUUID = playerObj.getString("uuid");
		data_playerHP = playerObj.getString("health");
		data_playerWorld = playerObj.getString("world");
		data_playerLvl = playerObj.getString("level");
		data_playerExp = playerObj.getString("exp");
		data_playerHost = playerObj.getString("ip");
		data_playerIsOP = playerObj.getString("isOP");
		data_playerGamemode = playerObj.getString("gamemode");
		data_playerIP = playerObj.getString("ip");
		// Message 1 redraws the views from the new values, then 11 stops the spinner.
		handler.sendEmptyMessage(1);
		handler.sendEmptyMessage(11);
	}
}
