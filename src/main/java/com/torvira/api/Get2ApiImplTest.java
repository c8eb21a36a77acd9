/*
 * Builds fixed sample data in memory: each public method creates new beans (albums, hot items,
 * news lists and details, tracks, artists, blog posts, photos, music packages) or returns a
 * literal XML string. The enum's single constant is a process-wide singleton that declares no
 * fields, so calls share no state and may come in any order. Ids are chosen so that lists and
 * details line up: newsid 9001 and 9002 and the types on hot items match the news lists, and track
 * ids repeat across the track and package methods. Two detail methods pick one of two variants at
 * random on each call. Many track play paths are built from the Android external storage root at
 * call time, so they depend on the device.
 */
package com.torvira.api;

import android.os.Environment;

import com.torvira.api.bean.Album;
import com.torvira.api.bean.AlbumTrack;
import com.torvira.api.bean.ArtistEx;
import com.torvira.api.bean.ArtistPhoto;
import com.torvira.api.bean.Hot;
import com.torvira.api.bean.Information;
import com.torvira.api.bean.InformationDetail;
import com.torvira.api.bean.MusicPackage;
import com.torvira.api.bean.MusicPackageAll;
import com.torvira.api.bean.MusicPackageList;
import com.torvira.api.bean.Photo;
import com.torvira.comm.bean.Artist;
import com.torvira.comm.bean.Track;
import com.torvira.comm.bean.WBlog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

//模拟数据
public enum Get2ApiImplTest {
	/**
	 * The only constant. Enum initialisation gives one instance per class loader, and because the
	 * enum holds no fields, each result depends only on literals, a loop index or, in the two
	 * detail methods, a random draw.
	 */
	INSTANCE;
	
	/**
	 * Returns five albums whose artid values are 1, 2, 3, 3, 3, so artid is not unique in this
	 * list. The last three entries also share one picture URL. Each call allocates new objects, so
	 * a caller may modify the result without affecting later calls.
	 */
	public Album[] Simulation_query_ablnum_hotlist(){
		Album[] albums = new Album[5];
		
		albums[0] = new Album();
		albums[0].setArtid(1);
		albums[0].setAlbum("蔡依林");
		albums[0].setPic_url("http://tinypic.com/9hqp7o.jpg");
		
		albums[1] = new Album();
		albums[1].setArtid(2);
		albums[1].setAlbum("王心凌");
		albums[1].setPic_url("http://img.9eye.cn/cover/170/38/38122.jpg");
		
		albums[2] = new Album();
		albums[2].setArtid(3);
		albums[2].setAlbum("SHE");
		albums[2].setPic_url("http://image.xinmin.cn/2011/01/09/20110109090417756629.jpg");
		
		albums[3] = new Album();
		albums[3].setArtid(3);
		albums[3].setAlbum("by2");
		albums[3].setPic_url("http://image.xinmin.cn/2011/01/09/20110109090417756629.jpg");
		albums[4] = new Album();
		albums[4].setArtid(3);
		albums[4].setAlbum("twins");
		albums[4].setPic_url("http://image.xinmin.cn/2011/01/09/20110109090417756629.jpg");
		
		return albums;
		
	}
	
	/**
	 * Builds three hot entries. Type 6 on the first and type 9 on the second match the types set
	 * by Simulation_query_Information and Simulation_query_Information2, and id 9002 on the second
	 * matches the newsid used by the second list and the second detail. The first and third
	 * entries both use id 1 and differ only in type (6 versus 2).
	 */
	public Hot[] Simulation_query_Hotlist(){
		Hot hots[] = new Hot[3];
		hots[0] = new Hot();
		hots[0].setid(1);
		hots[0].setIntro("1997年凯莉（Carey）发行了她另一张出色的专集Butterfly，给诵读乐以及蓝调音乐带来了影响。1998年一张罗集凯莉（Carey）13首冠军单曲于一身的优秀专集 发行。Carey的最新专集Rainbow发行于1999年11月，给音像制品店注入了活力。");
		hots[0].setPic_url("http://tinypic.com/9hqp7o.jpg");
		hots[0].setTitle("性感天后玛丽亚·凯莉新专辑《The Emancipation Of Mimi》在全球同步推出");
		hots[0].setType(6);
		
		hots[1] = new Hot();
		hots[1].setid(9002);
		hots[1].setIntro("无可取代的完美声音 无法言语的音乐魅力等了好久 我们就等 张学友睽违四年 张学友 终于推出全新国语专辑【在你身边】张学友 “在你身边有人说这20年来我一直陪伴着你们 还不如说是你们陪在我身边因为 没有你 没有张学友张学友继王菲之后，再度翻唱邓丽君...");
		hots[1].setPic_url("http://img.9eye.cn/cover/170/38/38122.jpg");
		hots[1].setTitle("在你身边 (内地版)在全球同步推出");
		hots[1].setType(9);
		
		hots[2] = new Hot();
		hots[2].setid(1);
		hots[2].setIntro("新浪体育讯　身边的男人像内裤一般不停地被更换，这也让奥多姆的大姨子金-卡戴珊成为了近日媒体关注的焦点，在传出金-卡戴珊抛弃篮网猛男亨弗里斯之后，她的新闻就不断走上了各大媒体的头条。");
		hots[2].setPic_url("http://image.xinmin.cn/2011/01/09/20110109090417756629.jpg");
		hots[2].setTitle("奥多姆大姨子丰乳肥臀遭调侃 小报:她那像篮球(图)");
		hots[2].setType(2);
		
		return hots;
	}
	
	public Information[] Simulation_query_Information() {
		Information[] informations = new Information[2]; //2个简要信息
		// The loop bound comes from the array length, so changing the size above is enough to
		// change how many entries are built.
		int n = informations.length;
		
		for(int i=0;i<n;i++){
			informations[i] = new Information();
			// Ids start at 0 and artids at 1001. For i = 1 the entry gets id 1, artid 1002 and the
			// display suffix 2 on its name, title and synopsis.
			informations[i].setId(i);
			informations[i].setArtid(1001+i) ;
			informations[i].setArtname("某某"+(i+1))  ;
			informations[i].setStart(1) ;
			informations[i].setRecords(99);
			informations[i].setCount(3) ;
			// Every entry shares newsid 9001 and type 6. Both branches of
			// Simulation_query_InformationDetail return the same newsid.
			informations[i].setNewsid(9001);
			informations[i].setType(6);
			informations[i].setTitle("行程行程行程行程行程行程行程行程行程"+(i+1));
			informations[i].setSynopsis("摘要"+(i+1));
			// Only the last character of the day field changes, and it is i+1. This keeps the text
			// in year-month-day form for at most nine entries; a tenth entry would append "10" and
			// give the day three digits.
			informations[i].setDatetime("2005-03-2"+(i+1)+" 00:00:00");
			// The picture URL is the empty string for every entry, so display code receives no
			// image address from this list.
			informations[i].setPic_url("");
		}
		
		return informations;
		
	}
	
	/**
	 * Same construction as Simulation_query_Information but with three entries, newsid 9002 and
	 * type 9. The newsid matches the second detail method and the second hot entry.
	 */
	public Information[] Simulation_query_Information2() {
		Information[] informations = new Information[3]; //3个简要信息
		int n = informations.length;
		
		for(int i=0;i<n;i++){
			informations[i] = new Information();
			informations[i].setId(i);
			informations[i].setArtid(1001+i) ;
			informations[i].setArtname("某某"+(i+1))  ;
			informations[i].setStart(1) ;
			informations[i].setRecords(99);
			informations[i].setCount(3) ;
			informations[i].setNewsid(9002);
			informations[i].setType(9);
			informations[i].setTitle("新闻新闻新闻新闻新闻新闻新闻新闻新闻"+(i+1));
			informations[i].setSynopsis("摘要"+(i+1));
			informations[i].setDatetime("2005-03-2"+(i+1)+" 00:00:00");
			informations[i].setPic_url("");
		}
		
		return informations;
	}
	
	/**
	 * Picks one of two detail variants at random on each call. Both variants carry newsid 9001 and
	 * type 1 and differ in title, source, body, time and address, so repeated calls can return
	 * different content for the same newsid.
	 */
	public InformationDetail Simulation_query_InformationDetail(){
		InformationDetail detail = new InformationDetail();
		
		Random rand = new Random();
		// nextInt(2) yields 0 or 1 with equal chance. A new Random is created on every call, so
		// which branch runs cannot be predicted or repeated between calls.
		int n = rand.nextInt(2);
		if(n==1){
			detail.setNewsid(9001);
			detail.setType(1);
			detail.setTitle("行程详细");
			detail.setSource("样例网站y.y.y.y.y.y.y.y.y");
			detail.setContent("行程详细内容! x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x");
			// Appends a second paragraph after a newline by reading back the content just stored.
			// The body therefore ends up as two paragraphs with one line break between them.
			detail.setContent(detail.getContent() + "\n行程详细内容! x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x");
			detail.setDatetime("2011-12-02 19:30:00");
			detail.setAddress("示例省示例市示例区示例路1#示例园");
			detail.setAddr_xy("xy");
			detail.setOrder_addr("0571-87654321");
			detail.setPic_url("http://img.9eye.cn/cover/170/38/38122.jpg");
		}else{
			detail.setNewsid(9001);
			detail.setType(1);
			detail.setTitle("行程详细2");
			detail.setSource("样例网站2y.y.y.y.y.y.y.y.y");
			detail.setContent("行程详细内容2! x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x");
			detail.setContent(detail.getContent() + "\n行程详细内容! x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x");
			detail.setDatetime("2011-12-22 19:30:00");
			detail.setAddress("示例省示例市示例区示例路1#示例园"+2);
			detail.setAddr_xy("xy");
			detail.setOrder_addr("0571-87654321");
			detail.setPic_url("http://img.9eye.cn/cover/170/38/38122.jpg");
		}
		
		return detail;
		
	}
	
	/**
	 * Second random detail, with newsid 9002 and type 2 in both branches, while the list sharing
	 * that newsid uses type 9. Unlike the first detail method, n is appended to the title and the
	 * address, so the output shows which branch ran: for example, n = 1 gives a title and address
	 * ending in 1.
	 */
	public InformationDetail Simulation_query_InformationDetail2(){
		InformationDetail detail = new InformationDetail();
		
		Random rand = new Random();
		int n = rand.nextInt(2);
		if(n==1){
			detail.setNewsid(9002);
			detail.setType(2);
			detail.setTitle("新闻详细"+n);
			detail.setSource("样例网站x.x.x.x.x.x.x.x.x");
			detail.setContent("新闻详细内容! y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y");
			// Two read-append-write steps join three paragraphs with two newline separators. The
			// two branches differ mainly in the letters of the first paragraph and in the source
			// text.
			detail.setContent(detail.getContent() + "\n新闻详细内容! x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x");
			detail.setContent(detail.getContent() + "\n新闻详细内容! x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x");
			// The datetime here is free-form text rather than the numeric date-and-time pattern
			// used by the first detail method, so code reading this field sees two formats.
			detail.setDatetime("2011年02月02日 晚上7:30");
			detail.setAddress("示例省示例市示例区示例路1#示例园"+n);
			detail.setAddr_xy("xy");
			detail.setOrder_addr("051-87654321");
			detail.setPic_url("http://image.xinmin.cn/2011/01/09/20110109090417756629.jpg");
		}else{
			detail.setNewsid(9002);
			detail.setType(2);
			detail.setTitle("新闻详细"+n);
			detail.setSource("样例网站y.y.y.y.y.y.y.y.y");
			detail.setContent("新闻详细内容! x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x");
			detail.setContent(detail.getContent() + "\n新闻详细内容! x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x");
			detail.setContent(detail.getContent() + "\n新闻详细内容! x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x");
			detail.setDatetime("2011年02月02日 晚上7:30");
			detail.setAddress("示例省示例市示例区示例路1#示例园"+n);
			detail.setAddr_xy("xy");
			detail.setOrder_addr("051-87654321");
			detail.setPic_url("http://image.xinmin.cn/2011/01/09/20110109090417756629.jpg");
		}
		
		return detail;
	}
	
	/**
	 * Returns twelve tracks that mix remote http play URLs and local files under the external
	 * storage root. Only entries 0 and 4 set length, file size, the 12530 field and the has_
	 * flags; the other entries keep whatever defaults Track gives them.
	 */
	public Track[] Simulation_query_ArtistTracklist() {
		Track[] tracks = new Track[12];
		tracks[0] = new Track();
		tracks[0].setTrackid("101");
		tracks[0].setTrack("记得");
		tracks[0].setArtid(9001);
		tracks[0].setArtname("林俊杰");
		tracks[0].setAlbum("林俊杰专辑");
		tracks[0].setPlayurl(
				"http://yinyue.yunyidns.net/yinyue/gq20101206_3.mp3"
				);
		tracks[0].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/5af4d7eaacc2bce4d539c9e1.jpg");
		tracks[0].setLen(60);
		tracks[0].setFilesize("1024");
		// This lyric field is empty, while other entries hold a storage-relative path or an http
		// address, so this field takes three forms across the array.
		tracks[0].setTimelrc("");
		tracks[0].setTrack12530("track12530");
		tracks[0].setHas_ring(0);
		tracks[0].setHas_mp3seg(0);
		tracks[0].setHas_mp3(0);
		
		tracks[1] = new Track();
		tracks[1].setTrackid("103");
		tracks[1].setTrack("她说");
		tracks[1].setArtid(9001);
		tracks[1].setArtname("林俊杰");
		tracks[1].setAlbum("林俊杰专辑");
		tracks[1].setPlayurl(
				"http://www.17sun.cn/music/2010/11/15/79437800.mp3"
				);
		tracks[1].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/5af4d7eaacc2bce4d539c9e1.jpg");
		tracks[1].setTimelrc("");
		
		tracks[2] = new Track();
		tracks[2].setTrackid("104");
		tracks[2].setTrack("三分拍");
		tracks[2].setArtid(9003);
		tracks[2].setArtname("张学友");
		tracks[2].setAlbum("张学友专辑");
		// The play path is absolute because it is prefixed with the external storage directory's
		// absolute path. For a root R it becomes R followed by /music/..., while the lyric path
		// set below keeps only the /music/... part without R.
		tracks[2].setPlayurl(
				Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/张学友/三分拍.668519.mp3"
		);
		tracks[2].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/5beeba0f4c2e2dd6aa645735.jpg");
		tracks[2].setTimelrc("/music/张学友/三分拍.668519.lrc");

		tracks[3] = new Track();
		// Track ids are strings and are not in ascending order across the array (101, 103, 104,
		// 102, then 201, 203, ...), so array position does not follow id order.
		tracks[3].setTrackid("102");
		tracks[3].setTrack("我的心好冷");
		tracks[3].setArtid(9002);
		tracks[3].setArtname("Sara");
		tracks[3].setAlbum("Sara专辑");
		tracks[3].setPlayurl(
				Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/Sara/我的心好冷.643372.mp3"
		);
		tracks[3].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/425773221135e68b4623e894.jpg");
		tracks[3].setTimelrc("/music/Sara/我的心好冷.643372.lrc");
		
		
		tracks[4] = new Track();
		tracks[4].setTrackid("201");
		tracks[4].setTrack("Poker Face");
		tracks[4].setArtid(8001);
		tracks[4].setArtname("Lady Gaga");
		tracks[4].setAlbum("Lady Gaga专辑");
		tracks[4].setPlayurl(
				"http://data.simsimyi.com/simsimyi_music/88_257/73715681_192k.mp3"
				);
		tracks[4].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/7787b9efe617cd5ffdfa3cf2.jpg");
		tracks[4].setLen(60);
		tracks[4].setFilesize("1024");
		tracks[4].setTimelrc("/music/Lady Gaga/Poker Face.554059.lrc");
		tracks[4].setTrack12530("track12530");
		tracks[4].setHas_ring(0);
		tracks[4].setHas_mp3seg(0);
		tracks[4].setHas_mp3(0);
		
		tracks[5] = new Track();
		tracks[5].setTrackid("203");
		tracks[5].setTrack("Bad Romance");
		tracks[5].setArtid(8001);
		tracks[5].setArtname("Lady Gaga");
		tracks[5].setAlbum("Lady Gaga专辑");
		tracks[5].setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/Lady Gaga/Bad Romance.618012.mp3");
		tracks[5].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/7787b9efe617cd5ffdfa3cf2.jpg");
		tracks[5].setTimelrc("/music/Lady Gaga/Bad Romance.618012.lrc");

		tracks[6] = new Track();
		tracks[6].setTrackid("204");
		tracks[6].setTrack("当时");
		tracks[6].setArtid(8003);
		tracks[6].setArtname("张信哲");
		tracks[6].setAlbum("张信哲专辑");
		tracks[6].setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/张信哲/当时.648334.mp3");
		tracks[6].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/245e8bca1ab87ecdc9176899.jpg");
		tracks[6].setTimelrc("/music/张信哲/当时.648334.lrc");

		tracks[7] = new Track();
		tracks[7].setTrackid("202");
		tracks[7].setTrack("如果这就是爱情");
		tracks[7].setArtid(8002);
		tracks[7].setArtname("张靓颖");
		tracks[7].setAlbum("张靓颖专辑");
		tracks[7].setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/张靓颖/如果这就是爱情.629681.mp3");
		tracks[7].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/d041a4a15f5a6cb0471064a3.jpg");
		tracks[7].setTimelrc("/music/张靓颖/如果这就是爱情.629681.lrc");
		
		tracks[8] = new Track();
		tracks[8].setTrackid("206");
		tracks[8].setTrack("因为爱情");
		tracks[8].setArtid(8006);
		tracks[8].setArtname("陈奕迅");
		tracks[8].setAlbum("陈奕迅专辑");
		tracks[8].setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/陈奕迅/因为爱情.670084.mp3");
		tracks[8].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/a6aed01b4cb255b2ae51334a.jpg");
		tracks[8].setTimelrc("/music/陈奕迅/因为爱情.670084.lrc");
		
		tracks[9] = new Track();
		tracks[9].setTrackid("207");
		tracks[9].setTrack("曾经的约定");
		tracks[9].setArtid(8007);
		tracks[9].setArtname("BY2");
		tracks[9].setAlbum("BY2专辑");
		tracks[9].setPlayurl(
				"http://files.17173.com/news/201006/cjdyd.mp3"
		);
		tracks[9].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/4075890a12e55a2b94ca6b44.jpg");
		// This lyric reference is an http query address rather than a storage path.
		tracks[9].setTimelrc("http://www.51lrcgc.com/asp/lrc.asp?id=201006216BZMUi");

		// This entry sets a picture and a lyric address but no play URL.
		tracks[10] = new Track();
		tracks[10].setTrackid("208");
		tracks[10].setTrack("爱笑的眼睛");
		tracks[10].setArtid(9001);
		tracks[10].setArtname("林俊杰");
		tracks[10].setAlbum("林俊杰专辑");
		tracks[10].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/5af4d7eaacc2bce4d539c9e1.jpg");
		tracks[10].setTimelrc("http://www.51lrcgc.com/asp/lrc.asp?id=20101208cYPAeJ");
		
		tracks[11] = new Track();
		tracks[11].setTrackid("209");
		tracks[11].setTrack("暖暖手");
		tracks[11].setArtid(9002);
		tracks[11].setArtname("郭书瑶");
		tracks[11].setAlbum("郭书瑶专辑");
		tracks[11].setPlayurl("http://122.224.7.12/bbmedia.qq.com/musictop/new/1291872620.mp3");
		tracks[11].setPic_url("http://imgsrc.baidu.com/baike/pic/item/c9d4cf43935f482773f05ded.jpg");
		tracks[11].setTimelrc("");
		
		return tracks;
	}

	public void Simulation_Api_Test(){
	}
	
	public Artist[] Simulation_query_ArtistSearch(String txt){
		return null;
	}
	
	public Artist[] Simulation_query_HotArtistlist(){
		return new Artist[30];
	}
	
	/**
	 * Ignores albumTrack and always returns the same seven tracks. Their ids and names repeat
	 * entries 4 to 10 of Simulation_query_ArtistTracklist, but here every play URL is a local file
	 * under external storage, including ids 201 and 207, which are remote there, and id 208, which
	 * has no play URL there.
	 */
	public Track[] Simulation_query_Tracklist(AlbumTrack albumTrack){
		Track[] tracks = new Track[7];
		
		tracks[0] = new Track();
		tracks[0].setTrackid("201");
		tracks[0].setTrack("Poker Face");
		tracks[0].setArtid(8001);
		tracks[0].setArtname("Lady Gaga");
		tracks[0].setAlbum("Lady Gaga专辑");
		// Only this first entry sets length, file size and flags, as id 201 also does in
		// Simulation_query_ArtistTracklist.
		tracks[0].setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/Lady Gaga/Poker Face.554059.mp3");
		tracks[0].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/7787b9efe617cd5ffdfa3cf2.jpg");
		tracks[0].setLen(60);
		tracks[0].setFilesize("1024");
		tracks[0].setTimelrc("/music/Lady Gaga/Poker Face.554059.lrc");
		tracks[0].setTrack12530("track12530");
		tracks[0].setHas_ring(0);
		tracks[0].setHas_mp3seg(0);
		tracks[0].setHas_mp3(0);
		
		tracks[1] = new Track();
		tracks[1].setTrackid("203");
		tracks[1].setTrack("Bad Romance");
		tracks[1].setArtid(8001);
		tracks[1].setArtname("Lady Gaga");
		tracks[1].setAlbum("Lady Gaga专辑");
		tracks[1].setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/Lady Gaga/Bad Romance.618012.mp3");
		tracks[1].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/7787b9efe617cd5ffdfa3cf2.jpg");
		tracks[1].setTimelrc("/music/Lady Gaga/Bad Romance.618012.lrc");

		tracks[2] = new Track();
		tracks[2].setTrackid("204");
		tracks[2].setTrack("当时");
		tracks[2].setArtid(8003);
		tracks[2].setArtname("张信哲");
		tracks[2].setAlbum("张信哲专辑");
		tracks[2].setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/张信哲/当时.648334.mp3");
		tracks[2].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/245e8bca1ab87ecdc9176899.jpg");
		tracks[2].setTimelrc("/music/张信哲/当时.648334.lrc");

		tracks[3] = new Track();
		tracks[3].setTrackid("202");
		tracks[3].setTrack("如果这就是爱情");
		tracks[3].setArtid(8002);
		tracks[3].setArtname("张靓颖");
		tracks[3].setAlbum("张靓颖专辑");
		tracks[3].setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/张靓颖/如果这就是爱情.629681.mp3");
		tracks[3].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/d041a4a15f5a6cb0471064a3.jpg");
		tracks[3].setTimelrc("/music/张靓颖/如果这就是爱情.629681.lrc");
		
		tracks[4] = new Track();
		tracks[4].setTrackid("206");
		tracks[4].setTrack("因为爱情");
		tracks[4].setArtid(8006);
		tracks[4].setArtname("陈奕迅");
		tracks[4].setAlbum("陈奕迅专辑");
		tracks[4].setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/陈奕迅/因为爱情.670084.mp3");
		tracks[4].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/a6aed01b4cb255b2ae51334a.jpg");
		tracks[4].setTimelrc("/music/陈奕迅/因为爱情.670084.lrc");
		
		tracks[5] = new Track();
		tracks[5].setTrackid("207");
		tracks[5].setTrack("曾经的约定");
		tracks[5].setArtid(8007);
		tracks[5].setArtname("BY2");
		tracks[5].setAlbum("BY2专辑");
		tracks[5].setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/BY2/曾经的约定.645975.mp3");
		tracks[5].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/4075890a12e55a2b94ca6b44.jpg");
		tracks[5].setTimelrc("/music/BY2/曾经的约定.645975.lrc");

		tracks[6] = new Track();
		tracks[6].setTrackid("208");
		tracks[6].setTrack("爱笑的眼睛");
		tracks[6].setArtid(9001);
		tracks[6].setArtname("林俊杰");
		tracks[6].setAlbum("林俊杰专辑");
		tracks[6].setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/林俊杰/爱笑的眼睛.666775.mp3");
		tracks[6].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/5af4d7eaacc2bce4d539c9e1.jpg");
		tracks[6].setTimelrc("/music/林俊杰/爱笑的眼睛.666775.lrc");
		
		
		return tracks;
	}
	
	/**
	 * Returns a single artist profile with artid 1. The intro is built by concatenating eight
	 * string pieces, the first seven of which end in a newline, so a view showing it gets exactly
	 * seven line breaks.
	 */
	public ArtistEx Simulation_query_ArtistInfo(){
		ArtistEx artist = new ArtistEx();
		artist.setArtid(1);
		artist.setArtname("王心凌");
		artist.setArtename("Join");
		artist.setSex("女");
		artist.setBirthday("1980-09-15");
		artist.setIntro("出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，\n"
                  +"出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，\n"
                  +"出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，\n"
                  +"出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，\n"
                  +"出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，\n"
                  +"出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，\n"
                  +"出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，\n"
                  +"出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来，出道以来。");
		return artist;
	}
	
	/**
	 * Ignores albumTrack and returns the same album detail on every call. It sets no artid or
	 * album title, only descriptive fields and a picture.
	 */
	public Album Simulation_query_album(AlbumTrack albumTrack){
		Album Album = new Album();
				
		Album.setArtname("蔡依林");
		Album.setLanguage("国语");
		Album.setGenre("港澳");
		Album.setCorp("金牌唱片");
		Album.setLaunchtime("2009-1-2");
		Album.setIntro("挥舞彩带展现舞娘身段妩媚肢体的Jolin充满节奏性感创造流行时尚的Jolin可爱甜美 100a的Jolin绝对称霸06年K歌冠军点播的Jolin。");
		Album.setPic_url("http://img.9eye.cn/cover/170/38/38122.jpg");
		
		return Album;
	}
	
	/**
	 * Returns eight albums. Index 0 is a fixed entry with artid 1, and the loop fills indices 1 to
	 * 7 with artid i+1, so artids run from 1 to 8 without gaps. For example, i = 3 gets artid 4
	 * and the name suffix 4.
	 */
	public Album[] Simulation_query_Albumlist(){
		Album[] Albums = new Album[8];
				
		Albums[0] = new Album();
		Albums[0].setArtid(1);
		Albums[0].setAlbum("所有歌曲");
		Albums[0].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/7787b9efe617cd5ffdfa3cf2.jpg");
		
		for(int i=1;i<Albums.length;i++){
			Albums[i] = new Album();
			Albums[i].setArtid(i+1);
			Albums[i].setAlbum("刘德华"+(i+1));
			Albums[i].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/7787b9efe617cd5ffdfa3cf2.jpg");
		}
		
		return Albums;
		
	}
	
	//查询用户订购状态
	public String Simulation_query_getuserstatus(){
		// Returns a fixed XML document rooted at info that holds pairs of order-code and text
		// elements. The two bak pairs are present but empty, so a parser finds those elements with
		// no text.
		String result = "";
		result =
		"<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"+
		"<info>"+
		"<suborder>1</suborder>"+
		"<subinfo>已订购</subinfo>"+
		"<qqorder>00</qqorder>"+
		"<qqinfo>已订购5元包月</qqinfo>"+
		"<picorder>0</picorder>"+
		"<picinfo>未订购</picinfo>"+
		"<mvorder>0</mvorder>"+
		"<mvinfo>未订购</mvinfo>"+
		"<memberorder>0</memberorder>"+
		"<memberinfo>非会员</memberinfo>"+
		"<bakorder1></bakorder1>"+
		"<bakinfo1></bakinfo1>"+
		"<bakorder2></bakorder2>"+
		"<bakinfo2></bakinfo2>"+
		"</info>";
		return result;
	}
	
	public WBlog Simulation_query_microdetail(int wblogid){
		return null;
	}
	
	/**
	 * Six comments. Each nickname is demouser followed by i+1 (demouser1 to demouser6), and all
	 * share identical content; no artid or post id is set.
	 */
	public WBlog[] Simulation_query_wblog_commentlist(){
		WBlog[] wblogs = new WBlog[6];
		
		for(int i=0;i<wblogs.length;i++){
			wblogs[i] = new WBlog();
			wblogs[i].setNickname("demouser"+(i+1));
			wblogs[i].setContent("祝福啦，真的没有别的话语可以形容这种情景了，真心祝福全家永远开心开心！");
		}
		
		return wblogs;
		
	}
	
	/**
	 * Five posts with artid 1 to 5. Records, start and tblogid all equal the index i, starting at
	 * 0, and every post shares one name, text and picture.
	 */
	public WBlog[] Simulation_query_wbloglist(){
		WBlog[] wblogs = new WBlog[5];
		
		for(int i=0;i<wblogs.length;i++){
			wblogs[i] = new WBlog();
			wblogs[i].setArtid(1+i);
			wblogs[i].setArtname("艺人名");
			wblogs[i].setContent("某总您应该有同样的赶脚呀！同志们,新年快乐,Happy 兔 year.");
			wblogs[i].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/5af4d7eaacc2bce4d539c9e1.jpg");
			wblogs[i].setRecords(i);
			wblogs[i].setStart(i);
			wblogs[i].setTblogid(i);
			// This is string concatenation, not addition: 300*i is evaluated first and appended to
			// "4", so i = 0 gives "40" and i = 2 gives "4600". Comment counts follow the same rule
			// with "5" and 400, so i = 2 gives "5800".
			wblogs[i].setForwardNum("4"+300*i);
			wblogs[i].setCommentNum("5"+400*i);
		}
		
		return wblogs;
	}
	
	public ArtistPhoto Simulation_query_Photolist(){
		// The photo array is created and attached to the result before its two slots are filled.
		ArtistPhoto artistPhoto = new ArtistPhoto();
		Photo[] photos = new Photo[2];
		artistPhoto.setPhotos(photos);
		
		photos[0] = new Photo();
		photos[0].setArtid(0);
		photos[0].setArtName("test");
		photos[0].setPic_Url("http://image.xinmin.cn/2011/01/09/20110109090417756629.jpg");
		
		photos[1] = new Photo();
		photos[1].setArtid(0);
		// Only the second photo sets a type (4); both photos use artid 0 and the same name.
		photos[1].setType(4);
		photos[1].setArtName("test");
		photos[1].setPic_Url("http://img.9eye.cn/cover/170/38/38122.jpg");
		
		return artistPhoto;
	}
	
	/**
	 * Fifteen artists with artid 1 to 15 that share one name and picture, so only artid tells them
	 * apart.
	 */
	public Artist[] Simulation_query_MyArtistlist(){
		Artist[] artists = new Artist[15];
		
		for(int i=0;i<artists.length;i++){
			artists[i] = new Artist();
			artists[i].setArtid(1+i);
			artists[i].setArtname("王心凌");
			artists[i].setPic_url("http://img.9eye.cn/cover/170/38/38122.jpg");
		}
		
		return artists;
	}

	/**
	 * Assembles one package from a MusicPackage header with tagid 1 and three MusicPackageList
	 * track rows, then attaches both parts to the MusicPackageAll result. The rows reuse ids 204,
	 * 202 and 206 with the same local play and lyric paths used in the track lists.
	 */
	public MusicPackageAll Simulation_query_pack(){
		MusicPackageAll musicPackage = new MusicPackageAll();
		
		MusicPackage mp = new MusicPackage();
		mp.setPackname("蔡依林音乐包");
		mp.setPic_url("http://imgsrc.baidu.com/baike/abpic/item/d041a4a15f5a6cb0471064a3.jpg");
		mp.setTagid(1);
		mp.setIntro("音乐包简介音乐包简介音乐包简介音乐包简介音乐包简介音乐包简介");
		
		MusicPackageList[] mpl = new MusicPackageList[3];
		mpl[0] = new MusicPackageList();
		mpl[0].setTrackid("204");
		mpl[0].setTrack("当时");
		mpl[0].setArtid(8003);
		mpl[0].setArtname("张信哲");
		mpl[0].setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/张信哲/当时.648334.mp3");
		mpl[0].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/245e8bca1ab87ecdc9176899.jpg");
		mpl[0].setTimelrc("/music/张信哲/当时.648334.lrc");
		
		mpl[1] = new MusicPackageList();
		mpl[1].setTrackid("202");
		mpl[1].setTrack("如果这就是爱情");
		mpl[1].setArtid(8002);
		mpl[1].setArtname("张靓颖");
		mpl[1].setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/张靓颖/如果这就是爱情.629681.mp3");
		mpl[1].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/d041a4a15f5a6cb0471064a3.jpg");
		mpl[1].setTimelrc("/music/张靓颖/如果这就是爱情.629681.lrc");
		
		mpl[2] = new MusicPackageList();
		mpl[2].setTrackid("206");
		mpl[2].setTrack("因为爱情");
		mpl[2].setArtid(8006);
		mpl[2].setArtname("陈奕迅");
		mpl[2].setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/陈奕迅/因为爱情.670084.mp3");
		mpl[2].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/a6aed01b4cb255b2ae51334a.jpg");
		mpl[2].setTimelrc("/music/陈奕迅/因为爱情.670084.lrc");
		
		// Both parts are attached only after they are completely filled, so the returned object is
		// complete when the method exits.
		musicPackage.setMusicPackage(mp);
		musicPackage.setMusicPackageLists(mpl);
		
		return musicPackage;
	}
	
	/**
	 * Returns ten package summaries in which packid runs from 1 to 10 and trk_num equals packid.
	 * For example, index 4 has packid 5, the name suffix 5 and 5 tracks.
	 */
	public MusicPackageList[] Simulation_query_packlist(){
		MusicPackageList[] musicPackages = new MusicPackageList[10];
		
		for(int i=0;i<musicPackages.length;i++){
			musicPackages[i] = new MusicPackageList();
			musicPackages[i].setPackid(1+i);
			musicPackages[i].setPackname("音乐包"+(i+1));
			musicPackages[i].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/d041a4a15f5a6cb0471064a3.jpg");
			musicPackages[i].setTrk_num(1+i);
		}
		
		return musicPackages;
	} 
	
	/**
	 * Returns a raw-typed list of fifteen Track objects, each with only the track text set, all to
	 * the same long passage. The initial capacity of 15 equals the loop count, so the list does
	 * not grow while it is filled.
	 */
	public List getList(){
		List list = new ArrayList(15);
		
		for(int i=0;i<15;i++){
			Track track = new Track();
			track.setTrack("杜淳：1981年生于河北，2003年毕业于北京电影学院，代表作《大旗英雄传》、《走西口》、《新水浒传》等。《法制晚报》(以下简称FW)：《宫2》自播出以来，质疑声不断，有人说是抄袭《后宫甄嬛传》，剧情狗血，是烂俗的宫斗剧，你怎么看？ 杜淳：我是用一个比较淡定的心态来对待，我是演员，我最大的能力就是把我的角色诠释好，与对手演员合作好。有些人说这部剧和《甄嬛传》比较像，甚至还有“抄袭”的说法。我觉得这大可不必，既然两部片子的背景发生在同一个历史时期，就没有必要说谁抄袭谁的问题了。");
			list.add(track);
		}
		
		return list;
	}

	//查询振铃详情
	public String Simulation_query_ringing_contentinfo(){
		// Fixed XML rooted at content that describes one item: content id, group code, control
		// flag, description, payment prompt, file size in bytes and download URL.
		String result = "";
		result =                       
		"<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"+
		"<content>"+
		"<contentid>60058200076</contentid>"+
		"<groupcode>1323</groupcode>"+
		"<control>1</control>"+
		"<des>未提供振铃服务</des>"+
		"<prompt>振铃下载确认:本次下载需付费1.4元, 高清版大小480K</prompt>"+
		"<filesize>492450</filesize>"+
        "<durl>http://218.200.160.30/newcms/cms/20100708/ex9hVdE8.mp3</durl>"+
        "</content>";
		return result;
	}

	//查询歌曲详情
	public String Simulation_query_songinfo(){
		// Four policy elements follow the scalar fields (pid 1, 2, 4 and 5, each with ptype equal
		// to pid), so a reader must collect them as a list rather than expect a single policy.
		String result = "";
		result =                       
		"<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"+
		"<songinfo>"+
		"<control>1</control>"+
		"<des>未订购</des>"+
		"<contentid>60058200076</contentid>"+
		"<groupcode>test</groupcode>"+
		"<filesize>492450</filesize>"+
        "<durl>http://218.200.160.30/newcms/cms/20100708/ex9hVdE8.mp3</durl>"+
        "<policy>"+
        "<pid>1</pid>"+
        "<pdes>单曲按次下载：2元</pdes>"+
        "<ptype>1</ptype>"+
        "</policy>"+
        "<policy>"+
        "<pid>2</pid>"+
        "<pdes>已包月，剩余188次</pdes>"+
        "<ptype>2</ptype>"+
        "</policy>"+
        "<policy>"+
        "<pid>4</pid>"+
        "<pdes>单曲推荐0元</pdes>"+
        "<ptype>4</ptype>"+
        "</policy>"+
        "<policy>"+
        "<pid>5</pid>"+
        "<pdes>歌曲赠送0元</pdes>"+
        "<ptype>5</ptype>"+
        "</policy>"+
        "</songinfo>";
		return result;
	}
	
	
	/*
	 * 特殊声效查询
	 */
	public String Simulation_query_toneset(){
		// Short fixed XML result rooted at toneset with three fields: isuser, result and des.
		String result = "";
		result =                       
		"<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"+
		"<toneset>"+
		"<isuser>1</isuser>"+
		"<result>1</result>"+
		"<des>成功</des>"+
		"</toneset>";
		return result;
		
	}

	/*
	 * 查询歌曲包月情况
	 */
	public String Simulation_querymonth(){
		// The lrc element holds a complete lyric inline, with a [mm:ss.xx] time tag before each
		// line and title and artist tags at the start. A parser therefore receives the whole lyric
		// as one text node, and this response is much larger than the other XML strings.
		String result = "";
		result =                       
		"<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"+
		"<content>"+
		"<contentid>60059100525</contentid>"+
		"<control>1</control>"+
		"<order>0</order>"+
		"<orderinfo>订购在线听歌仅需5元，您确认订购吗？</orderinfo>"+
		"<songname>分开旅行</songname>"+
		"<singername>黄立行</singername>"+
		"<album>未知</album>"+
		"<imgurl>http://218.200.160.30/newcms/cms/20110107/taOgmhuR.jpg</imgurl>"+
		"<lrc>[ti:分开旅行][ar:刘若英+黄立行][00:00.00]歌曲 分开旅行     歌手 刘若英+黄立行[00:33.87]我选择去洛杉矶 你一个人要飞向巴黎[00:39.42]尊重各自的决定 维持和平的爱情[00:45.04]相爱是一种习题 在自由和亲密中游移[00:52.83]你问过太多次 我爱不爱你[00:55.85]Black Blacd Heart Send给你我的心[01:01.42]计划是分开旅行啊[01:03.98]为何 像结局[01:07.18]我明白 停在你的怀里[01:12.80]却不一定在你心里[01:16.05]巴黎下了一整天雨[01:31.38]我不想要去证明 也不知道怎么证明[01:37.38]相爱是两人事情 我不喜欢你怀疑[01:42.95]怀疑爱 是可怕的武器 谋杀了爱情[01:48.33]我在这里 本来是晴朗好天气[01:51.81]Black Blacd Heart Send给你我的心[01:57.15]计划是分开旅行啊[02:00.00]为何 像结局[02:02.96]我明白 停在你的怀里[02:08.06]却不一定在你心里[02:12.01]巴黎下了一整天雨 两个人分开去旅行[02:44.75]Black Blacd Heart Send给你我的心[02:50.32]计划是分开旅行啊[02:52.88]为何 像结局[02:56.20]我明白 停在你的怀里[03:01.47]却不一定在你心里[03:05.19]巴黎下了一整天雨[03:07.27]Black Blacd Heart Send给你我的心[03:12.62]计划是分开旅行啊[03:15.40]为何 像结局[03:18.19]我明白 停在你的怀里[03:23.76]却不一定在你心里[03:27.24]巴黎下了一整天雨 两个人分开去旅行[03:30.96]休息一下 不需要 那么的密集[03:34.18]不必每一秒钟都粘在一起[03:36.76]你问我爱不爱你 这个不是个问题[03:39.32]早就说过 需要空间 才能继续[03:41.87]我也真的不希望你离去[03:43.73]我们就试试看各走各的路[03:46.28]嘘 别哭[03:47.45]这个只是短短的度假[03:50.23]别搞得那么复杂[03:51.39]你不是一直说 要去巴黎吗</lrc>"+
		"<des>不好意思，没有该服务</des>"+
		"<filesize>500400</filesize>"+
		"<durl>http://218.200.160.30/newcms/cms/20100520/nbx1xxVT.mp3</durl>"+
		"</content>";
		return result;
	}
}
