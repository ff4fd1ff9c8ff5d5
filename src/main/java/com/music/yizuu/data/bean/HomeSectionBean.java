package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.List;

public class HomeSectionBean implements Serializable {

    public String data_type;
    public int type; //所属的大类 1 - 8
//    1  nav banner列表
//    2  nav time列表
//    3 最新电影，猜你喜欢，最新列表
//    4  featured TV series列表
//    5  等同于4
//    6  等同于4
//    7  竖版卡片列表   hot classic titles / hot parts
//    8  整个横版卡片   hot episodes with comments

    //如果不是最新电影的列表，type基本都等于1。比如featured series, latest series, IMDB classics, Arabic Movies, Comedy movies, Bollywood movies,
    public int filter_no; //对应的是1.movie 2. Tv series 3. Hindi Latin 4. Korean MOVIE 5. Korean DRAMA

    //如果不为空，就是重新定义的名字 比如 featured series  latest series
    public String secname;

    public List<HistoryItem> historyData;
    public List<MovieListResponse.DataBeanX.DataBean> bannerData;
    public List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> featureData;

    /**
     * Several list fields sit side by side, and any of them may be null. Check the one you read
     * first.
     */
    public List<SearchMovieResponse.SearchMovieDetailBean2> SearchData;

    public String videoType; //Ignore
    //分类出来显示用 titler = moreTitle

    //    1表示“show more”， 如果是0就是直接drama list的data就行了.
    public String moreflag;
    public String moreTitle;

    public String mlist_id;
    public String secdisplayname; //如果不为空就是 title  (hot  classic)
    public String display_type; //artist  1是歌手

    /**
     * Non-null only for sections the server fills this way. Check before use.
     */
    public List<MovieTVSeriesHomeResponse.MovieTVSeriesHomeBean2> dataList;
    //记录翻页
    public int page = 1;


}
