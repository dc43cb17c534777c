package com.zaldavio.walkbandprem.learn;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.ui.ClingPopup;
import com.zaldavio.walkbandprem.ui.DialogBuilder;

/**
 * Song tables and the list screen. On API levels below Honeycomb it uses the options menu for sort
 * and download. On newer levels it uses a full-screen layout with toolbar buttons.
 */
public class SongsListActivity extends Activity implements View.OnClickListener,
		OnTabChangeListener, SelectionListener {
	/**
	 * The three title arrays hold 17, 25 and 23 entries, which adds up to the 65 entries of
	 * basicSongFiles and basicSongDifficulties.
	 */
	public static final String[] basicSongTitles = {
		"We Wish You a Merry Christmas",
		"Auld Lang Syne - Scotland Folk Song",
		"Happy Birthday",
		"Bridal Chorus - Wagner",
		"Polish Folk Song",
		"Red River Valley - Canadian Folk Song",
		"My Darling Clementine - US Folk Song",
		"Silent Night - Josef Mohr",
		"Silent Night(Both hands) - Josef Mohr",
		"Edelweiss - Richard Rodgers",
		"Lullaby - Franz Seraphicus Peter Schubert",
		"Lullaby - Johannes Brahms",
		"Amazing Grace - James P. Carrell, David S. Clayton",
		"Ode to Joy - Beethoven",
		"If You're Happy and You Know It - Japanese Folk Song",
		"London Bridge - Britain Folk Song",
		"Sakura - Japan folk song"
	};
	public static final String[] intermediateSongTitles = {
		"Twinkle Twinkle Little Star",
		"Fur Elise - Beethoven",
		"Jingle Bells - James Pierpont",
		"Super Mario Theme - Unknown",
		"Harry Potter's Theme - John Williams",
		"Green Sleeves - English folk song",
		"Scarborough Fair - Britain Folk Song",
		"Four Swans - Pyotr Ilyich Tchaikovsky",
		"Five Hundred Miles - The Brothers Four",
		"Butterfly lovers",
		"Traumerei - Robert Schumann",
		"Humoreske - Antonín Leopold Dvořák",
		"happy birthday partita in D",
		"Jehovah is Love",
		"Katusha - Russian Folk Song",
		"A Time For Us(Romeo and Juliet Theme)-Nino Rota",
		"Moon River - Henry Mancini",
		"Take Me Home Country Road - John Denver",
		"Love Story - Andy Williams",
		"Sound of Silence - Simon&Garfunkel",
		"Sealed With A Kiss - Brian Hyland",
		"Eyes On Me(Final Fantasy Theme) - Faye Wong",
		"夢をかなえてドラえもん - 吉川ひなの",
		"Innocent(Castle in the sky, both hands) - Joe Hisaishi",
		"Kiss The Rain(Full) - YIRUMA"
	};
	public static final String[] classicalSongTitles = {
		"Canon in D - johann pachelbel",
		"Turkish March - Mozart",
		"Alla Turca(Both Hands, Crazy Piano) - Mozart",
		"Minuet - Bach",
		"Nocturne - Chopin",
		"Minuet in G Major - Beethoven",
		"Moonlight Sonata - Beethoven",
		"Le Nozze di Figaro - Mozart",
		"Serenade - Franz Schubert",
		"Symphony Fate No.1 - Beethoven",
		"Eine kleine Nachtmusik - Mozart",
		"Can Can - Jacques Offenbach",
		"Santa Lucia - Italy Folk Song",
		"The yankees minor - American folk songs",
		"Souvenirs d'enfance(Childhood Memories, Right hand) - Richard Clayderman",
		"Triste Coeur(Sad Heart, Right hand) - Richard Clayderman",
		"Triste Coeur(Sad Heart) - Richard Clayderman",
		"Ballade pour Adeline(Ballad for Adeline, Right hand) - Richard Clayderman",
		"Ballade pour Adeline(Ballad for Adeline) - Richard Clayderman",
		"Mariage D'amour(Dreaming wedding) - Richard Clayderman",
		"A Comme Amour(\"L\" for Love) - Richard Clayderman",
		"Don't Cry For Me, Argentina(Right Hand)-Andrew Lloyd Webber",
		"Don't Cry For Me, Argentina - Andrew Lloyd Webber"
	};
	/**
	 * Parallel to basicSongTitles, then intermediateSongTitles, then classicalSongTitles, in that
	 * order. Index 17 starts the intermediate files and index 42 starts the classical ones. Adding
	 * or removing a song means editing the matching title array and basicSongDifficulties at the
	 * same position.
	 */
	public static final String[] basicSongFiles = {
		"We Wish You a Merry Christmas.mid",
		"Auld Lang Syne.mid",
		"Happy Birthday.mid",
		"Bridal Chorus-Wagner.mid",
		"Polish Folk Song.mid",
		"Red River Valley-Canadian Folk Song.mid",
		"My Darling Clementine-US Folk Song.mid",
		"Silent Night-Josef Mohr.mid",
		"Silent Night(Both Hand)-Josef Mohr.mid",
		"Edelweiss-Richard Rodgers.mid",
		"Lullaby-Franz Seraphicus Peter Schubert.mid",
		"Lullaby-Johannes Brahms.mid",
		"Amazing Grace-James.P.Carrell, David S.Clayton.mid",
		"Ode to Joy-Beethoven.mid",
		"If You're Happy and You Know It-Japanese Folk Song.mid",
		"London Bridge-Britain Folk Song.mid",
		"Sakura-Japan Folk Song.mid",
		"Twinkle Twinkle Little Star.mid",
		"Fur Elise-Beethoven.mid",
		"Jingle Bells-James Pierpont.mid",
		"Super Mario Theme-Unkonw.mid",
		"Harry Potter's Theme-John Williams.mid",
		"Green Sleeves-English folk song.mid",
		"Scarborough Fair-Britain Folk Song.mid",
		"Four Swans-Pyotr llyich Tchaikovsky.mid",
		"Five Hundred Miles-The Brothers Four.mid",
		"Butterfly lovers.mid",
		"Traumerei-Robert Schumann.mid",
		"Humoreske-Antonin Lepold Dvorak.mid",
		"Happy Birthday Partita in D.mid",
		"Jehovah is Love.mid",
		"Katusha-Russian Folk Song.mid",
		"A Time For Us(Romeo and Juliet Theme)-Nino Rota.mid",
		"Moon River-Henry Mancini.mid",
		"Take Me Home Country Road-John Denver.mid",
		"Love Story-Andy Williams.mid",
		"Sound of Silence-Simon & Garfunkel.mid",
		"Sealed With A Kiss-Brian Hyland.mid",
		"Eyes On Me(Final Fantasy Theme)-Faye Wong.mid",
		"Doraemon.mid",
		"Innocent(Castle in the sky, both hands)-Joe Hisaishi.mid",
		"Kiss The Rain(Full)-Yiruma.mid",
		"Canon in D-Johann Pachelbel.mid",
		"Turkish March-Mozart.mid",
		"Alla Turca(Both Hands, Crazy Piano)-Mozart.mid",
		"Minuet-Bach.mid",
		"Nocturne-Chopin.mid",
		"Minuet in G Major-Beethoven.mid",
		"Moonlight Sonata-Beethoven.mid",
		"Le Nozze di Figaro-Mozart.mid",
		"Serenade-Franz Schubert.mid",
		"Symphony Fate No.1-Beethoven.mid",
		"Eine Kleine Nachtmusik-Mozart.mid",
		"Can Can-Jacques Offenbach.mid",
		"Santa Lucia-Italy Folk Song.mid",
		"The yankees minor-American folk songs.mid",
		"Souvenirs d'enfance(Childhood Memories, Right hand)-Richard Clayderman.mid",
		"Triste Coeur(Sad Heart, Right Hand)-Richard Clayderman.mid",
		"Triste Coeur(Sad Heart, Both Hands)-Richard Clayderman.mid",
		"Ballade pour Adeline(Ballad for Adeline, Right Hand).mid",
		"Ballade pour Adeline(Ballad for Adeline, Both Hands)-Richard Clayderman.mid",
		"Mariage D'amour(Dreaming wedding)-Richard Clayderman.mid",
		"A Comme Amour('L' for Love, Both Hands)-Richard Clayderman.mid",
		"Don't Cry For Me, Argentina(Right Hand)-Andrew Lloyd Webber.mid",
		"Don't Cry For Me, Argentina(Both Hands)-Andrew Lloyd Webber.mid"
	};
	/**
	 * One value per entry of basicSongFiles, at the same index, so both arrays must stay 65 long.
	 */
	public static final int[] basicSongDifficulties = {
		38,
		44,
		43,
		32,
		38,
		46,
		46,
		41,
		41,
		41,
		48,
		38,
		39,
		32,
		50,
		38,
		38,
		51,
		41,
		44,
		48,
		46,
		39,
		39,
		44,
		39,
		48,
		39,
		44,
		56,
		50,
		39,
		44,
		50,
		43,
		39,
		51,
		51,
		39,
		46,
		56,
		50,
		44,
		46,
		58,
		44,
		48,
		44,
		34,
		44,
		46,
		44,
		44,
		63,
		44,
		44,
		51,
		46,
		46,
		46,
		46,
		51,
		44,
		36,
		44
	};
	/**
	 * The basic, pop and misc title arrays hold 13, 35 and 23 entries. Each Traditional array must
	 * match its Simplified twin entry for entry, because together they cover the 71 entries of
	 * songFileNames.
	 */
	public static final String[] basicSongTitlesTraditional = {
		"We Wish You a Merry Christmas",
	    "友誼地久天長 - 蘇格蘭民歌",
	    "生日快樂歌",
	    "婚禮進行曲 - 瓦格納",
	    "我是一個粉刷匠 - 波蘭民歌",
	    "紅河谷 - 加拿大民歌",
	    "新年快樂 - 美國民歌",
	    "平安夜 - Josef Mohr",
	    "搖籃曲 - 弗朗茨·舒伯特",
	    "搖籃曲 - 約翰奈斯·勃拉姆斯",
	    "歡樂頌 - 貝多芬",
	    "幸福拍手歌",
	    "綠袖子 - 英國民歌",
	};
	public static final String[] basicSongTitlesSimplified = {
		"We Wish You a Merry Christmas",
	    "友谊地久天长 - 苏格兰民歌",
	    "生日快乐歌",
	    "婚礼进行曲 - 瓦格纳",
	    "我是一个粉刷匠 - 波兰民歌",
	    "红河谷 - 加拿大民歌",
	    "新年快乐 - 美国民歌",
	    "平安夜 - Josef Mohr",
	    "摇篮曲 - 弗朗茨·舒伯特",
	    "摇篮曲 - 约翰奈斯·勃拉姆斯",
	    "欢乐颂 - 贝多芬",
	    "幸福拍手歌",
	    "绿袖子 - 英国民歌",
	};
	public static final String[] popSongTitlesTraditional = {
		"致青春 - 王菲",
		"紅豆 - 王菲",
		"我願意 - 王菲",
		"因爲愛情 - 王菲",
		"依然愛你 - 王力宏",
		"Kiss Goodbye - 王力宏",
		"煙花易冷 - 周傑倫",
		"如果沒有你 - 莫文蔚",
		"原來你也在這裏 - 劉若英",
		"後來 - 劉若英",
		"淘汰 - 陳奕迅",
		"好久不見 - 陳奕迅",
		"那些年 - 胡夏",
		"小情歌 - 蘇打綠",
		"真的愛你 - Beyond",
		"海闊天空 - Beyond",
		"一生所愛 - 盧冠廷",
		"可惜不是你 - 梁靜如",
		"傳奇 - 李健",
		"我的歌聲裏 - 曲婉婷",
		"滴答 - 侃侃",
		"千千阙歌 - 陳慧娴",
		"老男孩 - 筷子兄弟",
		"怒放的生命 - 汪峰",
		"你要的愛 - 戴佩妮",
		"我好想你 - 蘇打綠",
		"萍聚 - 李翊君",
		"最炫民族風 - 鳳凰傳奇",
		"父親 - 筷子兄弟",
		"夢醒時分 - 李宗盛",
		"Angel - 天使之城主題曲",
		"親愛的你怎麽不在我身邊 - 江美琪",
		"你是我的眼 - 蕭煌奇",
		"光輝歲月 - Beyond",
		"Someone Like You - Adele",
	};
	public static final String[] popSongTitlesSimplified = {
		"致青春 - 王菲",
		"红豆 - 王菲",
		"我愿意 - 王菲",
		"因为爱情 - 王菲",
		"依然爱你 - 王力宏",
		"Kiss Goodbye - 王力宏",
		"烟花易冷 - 周杰伦",
		"如果没有你 - 莫文蔚",
		"原来你也在这里 - 刘若英",
		"后来 - 刘若英",
		"淘汰 - 陈奕迅",
		"好久不见 - 陈奕迅",
		"那些年 - 胡夏",
		"小情歌 - 苏打绿",
		"真的爱你 - Beyond",
		"海阔天空 - Beyond",
		"一生所爱 - 卢冠廷",
		"可惜不是你 - 梁静如",
		"传奇 - 李健",
		"我的歌声里 - 曲婉婷",
		"滴答 - 侃侃",
		"千千阙歌 - 陈慧娴",
		"老男孩 - 筷子兄弟",
		"怒放的生命 - 汪峰",
		"你要的爱 - 戴佩妮",
		"我好想你 - 苏打绿",
		"萍聚 - 李翊君",
		"最炫民族风 - 凤凰传奇",
		"父亲 - 筷子兄弟",
		"梦醒时分 - 李宗盛",
		"Angel - 天使之城主题曲",
		"亲爱的你怎么不在我身边 - 江美琪",
		"你是我的眼 - 萧煌奇",
		"光辉岁月 - Beyond",
		"Someone Like You - Adele",
	};
	public static final String[] miscSongTitlesTraditional = {
		"一閃一閃亮晶晶",
		"致愛麗絲 - 貝多芬",
		"鈴兒響叮當 - James Pierpont",
		"超級瑪麗 - Unknown",
		"哈利波特主題曲 - John Williams",
		"Scarborough Fair - Britain Folk Song",
		"Take Me Home Country Road - John Denver",
		"Love Story - Andy Williams",
		"Sound of Silence - Simon&Garfunkel",
		"Sealed With A Kiss - Brian Hyland",
		"Eyes On Me(Final Fantasy Theme) - Faye Wong",
		"多啦A夢主題曲",
		"天空之城 - Joe Hisaishi",
		"Kiss The Rain - YIRUMA",
		"D大調卡農 - johann pachelbel",
		"土耳其進行曲 - 莫紮特",
		"小步舞曲 - 巴赫",
		"命運第一樂章 - 貝多芬",
		"恰恰舞曲 - Jacques Offenbach",
		"Triste Coeur - Richard Clayderman",
		"Ballade pour Adeline - Richard Clayderman",
		"Mariage D'amour - Richard Clayderman",
		"A Comme Amour - Richard Clayderman",
	};
	public static final String[] miscSongTitlesSimplified = {
		"一闪一闪亮晶晶",
		"致爱丽丝 - 贝多芬",
		"铃儿响叮当 - James Pierpont",
		"超级玛丽 - Unknown",
		"哈利波特主题曲 - John Williams",
		"Scarborough Fair - Britain Folk Song",
		"Take Me Home Country Road - John Denver",
		"Love Story - Andy Williams",
		"Sound of Silence - Simon&Garfunkel",
		"Sealed With A Kiss - Brian Hyland",
		"Eyes On Me(Final Fantasy Theme) - Faye Wong",
		"多啦A梦主题曲",
		"天空之城 - Joe Hisaishi",
		"Kiss The Rain - YIRUMA",
		"D大调卡农 - johann pachelbel",
		"土耳其进行曲 - 莫扎特",
		"小步舞曲 - 巴赫",
		"命运第一乐章 - 贝多芬",
		"恰恰舞曲 - Jacques Offenbach",
		"痛苦的心 - 理查德克莱德曼",
		"致爱德琳的诗 - 理查德克莱德曼",
		"梦中的婚礼 - 理查德克莱德曼",
		"秋日的私语 - 理查德克莱德曼",
	};
	/**
	 * Parallel to the basic, pop and misc title arrays in that order. Index 13 starts the pop
	 * files and index 48 starts the misc files. Blank lines only mark those boundaries.
	 */
	public static final String[] songFileNames = {
		"We Wish You a Merry Christmas.mid",
		"Auld Lang Syne.mid",
		"Happy Birthday.mid",
		"Bridal Chorus-Wagner.mid",
		"Polish Folk Song.mid",
		"Red River Valley-Canadian Folk Song.mid",
		"My Darling Clementine-US Folk Song.mid",
		"Silent Night(Both Hand)-Josef Mohr.mid",
		"Lullaby-Franz Seraphicus Peter Schubert.mid",
		"Lullaby-Johannes Brahms.mid",
		"Ode to Joy-Beethoven.mid",
		"If You're Happy and You Know It-Japanese Folk Song.mid",
		"Green Sleeves-English folk song.mid",
		
		"ZhiQingChun.mid",
		"HongDou.mid",
		"WoYuanYi.mid",
		"YinWeiAiQing.mid",
		"YiRanAiNi.mid",
		"KissGoodbye.mid",
		"YanHuaYiLeng.mid",
		"RuGuoMeiYouNi.mid",
		"YuanLaiNiYeZaiZheLi.mid",
		"HouLai.mid",
		"TaoTai.mid",
		"HaoJiuBuJian.mid",
		"NaXieNian.mid",
		"XiaoQingGe.mid",
		"ZhenDeAiNi-Beyond.mid",
		"HaiKuoTianKong-Beyond.mid",
		"YiShengSuoAi.mid",
		"KeXiBuShiNi.mid",
		"ChuanQi.mid",
		"WoDeGeShengLi.mid",
		"Di Da.mid",
		"QianQianQueGe.mid",
		"LaoNanHai.mid",
		"NuFangDeShengMing.mid",
		"NiYaoDeAi.mid",
		"WoHaoXiangNi.mid",
		"PingJu.mid",
		"ZuiXuanMinZuFeng.mid",
		"FuQin.mid",
		"MengXingShiFen.mid",
		"Angel.mid",
		"QinAiDeNiZenMeBuZaiWoShenBian.mid",
		"NiShiWoDeYan.mid",
		"GuanHuiSuiYue-Beyond.mid",
		"Some One Like You-Adele.mid",
		
		
		"Twinkle Twinkle Little Star.mid",
		"Fur Elise-Beethoven.mid",
		"Jingle Bells-James Pierpont.mid",
		"Super Mario Theme-Unkonw.mid",
		"Harry Potter's Theme-John Williams.mid",
		"Scarborough Fair-Britain Folk Song.mid",
		"Take Me Home Country Road-John Denver.mid",
		"Love Story-Andy Williams.mid",
		"Sound of Silence-Simon & Garfunkel.mid",
		"Sealed With A Kiss-Brian Hyland.mid",
		"Eyes On Me(Final Fantasy Theme)-Faye Wong.mid",
		"Doraemon.mid",
		"Innocent(Castle in the sky, both hands)-Joe Hisaishi.mid",
		"Kiss The Rain(Full)-Yiruma.mid",
		
		
		"Canon in D-Johann Pachelbel.mid",
		"Turkish March-Mozart.mid",
		"Minuet-Bach.mid",
		"Symphony Fate No.1-Beethoven.mid",
		"Can Can-Jacques Offenbach.mid",
		"Triste Coeur(Sad Heart, Both Hands)-Richard Clayderman.mid",
		"Ballade pour Adeline(Ballad for Adeline, Both Hands)-Richard Clayderman.mid",
		"Mariage D'amour(Dreaming wedding)-Richard Clayderman.mid",
		"A Comme Amour('L' for Love, Both Hands)-Richard Clayderman.mid",
		
	};
	/**
	 * One value per entry of songFileNames, at the same index, so both arrays must stay 71 long.
	 */
	public static final int[] songFileDifficulties = {
		38,
		44,
		43,
		32,
		38,
		46,
		46,
		41,
		48,
		38,
		32,
		50,
		39,
		48,
		44,
		51,
		39,
		44,
		43,
		43,
		43,
		48,
		44,
		46,
		44,
		41,
		41,
		44,
		53,
		27,
		31,
		44,
		44,
		36,
		44,
		43,
		41,
		48,
		46,
		46,
		48,
		43,
		39,
		46,
		46,
		39,
		44,
		53,
		51,
		41,
		44,
		48,
		46,
		39,
		43,
		39,
		51,
		51,
		39,
		46,
		56,
		50,
		44,
		46,
		44,
		44,
		63,
		46,
		46,
		53,
		44
	};
	LearnSongsView songListController;
	private boolean legacyLayout;
	private View contentView;
	private View sortButton;
	private Menu optionsMenu;

	// Shows the one-time hint popup on the download button.
	static void showDownloadTip(SongsListActivity activity, View view) {
		// The hint appears only for a view that is currently on screen, only when no popup is
		// already open, and only while ClingPopup.isShown is false for this key.
		if (view != null && view.isShown() && activity.downloadTipPopup == null
				&& !ClingPopup.isShown(activity, "learn_download_more_songs")) {
			activity.downloadTipPopup = new ClingPopup(activity);
			activity.downloadTipPopup.showAt(view, activity.getString(R.string.menu_download));
			activity.downloadTipPopup.buttonListener = new DownloadTipClickListener(activity);
			activity.downloadTipPopup.setDismissListener(new DownloadTipDismissListener(activity));
		}
	}

	@Override
	public void onClick(View v) {
		// Both the download and the sort views registered in onCreate must be ImageButtons, or
		// this cast throws.
		songListController.onToolbarButtonClick((ImageButton)v);
	}

	@Override
	public final void onTabChanged(int position) {
		// optionsMenu is only set on the legacy layout and sortButton only on the newer one, so
		// just one branch applies. Before the legacy menu is created, neither is set and the call
		// does nothing.
		if(optionsMenu != null) {
			// Sort is offered only on tab 1. Group 2 is the sort menu item.
			if (position==1) {
				optionsMenu.setGroupVisible(2, true);
			} else {
				optionsMenu.setGroupVisible(2, false);
			}
		} else if (sortButton != null) {
			if (position==1) {
				sortButton.setVisibility(View.VISIBLE);
			} else {
				sortButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void hideContent() {
		// contentView stays null on the legacy layout, so there this and showContent do nothing.
		if(contentView != null) {
			contentView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void showContent() {
		if(contentView != null) {
			contentView.setVisibility(View.VISIBLE);
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This flag decides between the menu-based and the toolbar-based UI for the life of the
		// activity.
		legacyLayout = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
		songListController = new LearnSongsView(this,this);
		if(legacyLayout) {
			setContentView(songListController.getView());
		} else {
			songListController.setSelectionListener(this);
			// Window features must be requested before setContentView, or the framework throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.learn_song_list_layout);
			LinearLayout psl = (LinearLayout)findViewById(R.id.content_layout);
			// The song list fills the content_layout container in the inflated layout.
			psl.addView(songListController.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// This view, not the song list itself, is what hideContent and showContent toggle.
			contentView = findViewById(R.id.content_);
			View downBtn = findViewById(R.id.download);
			downBtn.setOnClickListener(this);
			View sortBtn = findViewById(R.id.sort_abc);
			sortBtn.setOnClickListener(this);
			sortButton = sortBtn;
			
			// Posted so the check runs after the button is attached and laid out. Before that,
			// isShown would be false and the hint would be skipped.
			downBtn.post(new ShowDownloadTipRunnable(this, downBtn));
		}
		
		// The notice dialog is shown on every creation until the setting says it was removed. The
		// OK listener receives the checkbox to act on its state.
		if(!AppSettings.isLearnModeRemoveNotice(getApplicationContext()))
		{
			View view = View.inflate(this, R.layout.fram_checkbox_view, null);
			CheckBox noticeCheck = (CheckBox) view.findViewById(R.id.checkbox);
			
			DialogBuilder builder = new DialogBuilder(this);
			builder.setMessage(R.string.learn_remove_notice)
				.setTitle(R.string.learn_remove_content)
				.setView(view)
				.setNegativeButton(R.string.ok, new RemoveNoticeOkListener(this, noticeCheck))
				.setPositiveButton(R.string.learn_remove_get, new RemoveNoticeGetListener(this))
				.create().show();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Only the legacy layout uses menu items. The newer layout has sort and download buttons
		// instead.
		if(legacyLayout) {
			optionsMenu = menu;
			//add sort
			MenuItem sort = menu.add(2, 3, 0, R.string.order_file);
			sort.setIcon(R.drawable.sort_abc);
			//add download
			MenuItem item = menu.add(1, 2, 0, R.string.menu_download);
			item.setIcon(R.drawable.ic_menu_download);
			// Sort stays hidden until onTabChanged selects tab 1.
			optionsMenu.setGroupVisible(2, false);
		}
		
		// Returning true shows the menu even when no items were added.
		return true;
	}

	/**
	 * Set only by showDownloadTip. While it is non-null, no second hint is opened.
	 */
	ClingPopup downloadTipPopup;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Dismissed so the popup does not remain attached to the window of a destroyed activity.
		if(downloadTipPopup != null)
		{
			downloadTipPopup.dismiss();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem mi) {
		// Every menu selection is handed to the controller, including the download item.
		return songListController.onSortMenuClick(mi);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first start and on every return to the foreground, so the list reflects changes
		// made while away.
		songListController.reloadSongs();
	}
}
