/*
 * Holds one public static array of resource name strings. The class has no methods, so any use is
 * direct access to the field.
 */
package com.mivavo.resources;

public final class ResourceNames {
	/**
	 * An entry's index is its position, so inserting or removing a name shifts every later index,
	 * while adding at the end leaves existing indices unchanged. The names up to "zuojiantou" run
	 * in plain character order, where "fenshu10" sorts before "fenshu2" and "zhuangshi10" before
	 * "zhuangshi3". The nine names after it do not follow that order, so code searching the array
	 * must not assume it is sorted. The field is not final, so assigning a new array or changing
	 * an entry affects every reader at once.
	 */
	public static String[] resourceNames = { "12", "42", "a", "anjian1", "anjian2", "anjian3", "anjian4", "anjian5", "b",
			"bad", "bangzhu", "banwuzhe1", "banwuzhe2", "beiying", "boy1", "boy2", "boy3", "boy4", "boy5", "c",
			"caidan", "chenghaozi", "cool", "d", "dahui1", "dahui2", "dahui3", "dahui4", "dahui5", "dahuikaishi",
			"dahuishuzi", "daoju1", "daoju10", "daoju11", "daoju2", "daoju3", "daoju4", "daoju5", "daoju6", "daoju7",
			"daoju8", "daoju9", "dirxiaoguo1", "dirxiaoguo2", "dirxiaoguo3", "fangkuai1", "fangkuai2", "fangkuai3",
			"fangkuai4", "fangkuai5", "fangkuang6", "fangkuangbg", "fangxiangjian", "fanhui", "fanhuiguanqia",
			"fanhuiguanqia1", "fanhuiguanqia2", "fanhuizhucaidan", "fengkuangzi", "fenshu1", "fenshu10", "fenshu2",
			"fenshu3", "fenshu4", "fenshu5", "fenshu6", "fenshu7", "fenshu8", "fenshu9", "fivebg", "fou", "fourbg",
			"gengduoyouxi", "girl1", "girl2", "girl3", "girl4", "girl5", "goumai", "great", "guanqiadabg",
			"guanqiaxiaobg", "guanyu", "gudian1", "gudian2", "gudian3", "gundongzhou1", "gundongzhou2", "gundongzhou3",
			"gundongzhou4", "help1", "help2", "help3", "help4", "help5", "help6", "jiandan1", "jiandan2", "jiandanzi",
			"jiangli", "jianglibg", "jianglifanhui", "jianglilv", "jianglilvshuzi", "jianglishuzi", "jianglishuzi1",
			"jianglitiao1", "jianglitiao2", "jiantou", "jiantoulv", "jiaoxue1", "jiaoxue2", "jietouwuzhe1",
			"jietouwuzhe2", "jifen", "jifenjiangli", "jinanzi", "jinbi", "jinbibuzu", "jinbishuzi", "jingyantiao1",
			"jingyantiao2", "jinruyouxi1", "jinruyouxi2", "jinseshuzi", "jixuyouxi", "kaishiyouxi", "kunnan1",
			"kunnan1zi", "kunnan2", "kunnanzi", "kusanglian", "light1", "light2", "light3", "light4", "light5",
			"light6", "lingwuzhe1", "lingwuzhe2", "lv", "lvshuzi", "mengban", "menubg", "miss", "moshi1", "nanduzi",
			"nuqiguangxiao", "nuqizhi1", "nuqizhi2", "perfect", "putong1", "putong2", "putongzi", "qita",
			"renwuxuanze1", "renwuxuanze2", "renwuxuanze3", "s", "sevenbg", "shangjiantou", "shengji", "shi",
			"shijian", "shijianshuzi", "shijiemingxing1", "shijiemingxing2", "shopbg", "shopfangkuang", "shoprenwu1",
			"shoprenwu2", "shopwenzi1", "shopwenzi2", "shopwenzi3", "shopwenzi4", "shopwenzi5", "shopwenzi6",
			"shouzhi", "sixbg1", "sixbg2", "sixbg3", "sixbg4", "stopfanhui", "threebg", "tiaowugaoshou1",
			"tiaowugaoshou2", "tishijiantou", "tuichuanjian1", "tuichuanjian2", "tuichubg", "tuichuyouxi", "twobg",
			"vs", "weikaiqi", "wuchi1", "wuchi2", "wudaojia1", "wudaojia2", "wudaoxinshou1", "wudaoxinshou2",
			"wulindahui", "wulindahui1", "wulindahuibg", "wulindahuishuzi", "wuqu", "wutaipenquan1", "wutaipenquan2",
			"wuwang1", "wuwang2", "xiajiantou", "xiaolian", "xingxingzhuangshi", "xuanzexiaoguo", "xuanzhongyinfu1",
			"xuanzhongyinfu2", "xuanzhongyinfu3", "yaogun", "yeyuwuzhe1", "yeyuwuzhe2", "yinyueanjian1",
			"yinyueanjian2", "yinyuezi", "youjiantou", "youxibangzhu", "youxiquanquan", "youxishezhi", "youxituijian",
			"yuanquan1", "yuanquan2", "yuanquan3", "zhiyewudao1", "zhiyewudao2", "zhongtucaidanbg", "zhuangbei",
			"zhuangshi1", "zhuangshi10", "zhuangshi11", "zhuangshi12", "zhuangshi13", "zhuangshi14", "zhuangshi15",
			"zhuangshi16", "zhuangshi3", "zhuangshi4", "zhuangshi5", "zhuangshi6", "zhuangshi7", "zhuangshi8",
			"zhuangshi9", "zuojiantou", "goumaichenggong", "zhuangbeichenggong", "xiaoshouzhi", "xuanwu", "zi1",
			"zi2", "zi3", "zi4", "zi5" };
}
