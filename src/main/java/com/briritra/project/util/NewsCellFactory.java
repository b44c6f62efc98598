/*
 * Turns a layout code string on four kinds of list items into a cell view type and into a bound
 * cell view. getViewType maps "A" to "D" to the ints 0 to 3 and any other code to 1. createNewCell
 * follows the convertView recycling convention of Android adapters: it reuses convertView when it
 * is already the cell class for the code, otherwise builds a new one, and then binds the item. For
 * a code outside A to D, getViewType returns 1 while createNewCell returns null.
 */
package com.briritra.project.util;

import android.content.Context;
import android.view.View;

import com.briritra.project.entity.ArticleVo;
import com.briritra.project.entity.ChildTrainListVo;
import com.briritra.project.entity.GoodsListVo;
import com.briritra.project.entity.NewsVo;
import com.briritra.project.ui.NewsCellTypeA;
import com.briritra.project.ui.NewsCellTypeB;
import com.briritra.project.ui.NewsCellTypeC;
import com.briritra.project.ui.NewsCellTypeD;

public class NewsCellFactory {
    /**
     * layout 类型，未知类型按 B 处理
     * A 三图显示
     * B 右显示
     * C 左显示
     * D 底部显示
     */
    public enum NewsCellType {
        TypeA(0),
        TypeB(1),
        TypeC(2),
        TypeD(3);
        /**
         * Values run 0 to 3 in declaration order, so each equals the constant's ordinal().
         */
        int value;

        NewsCellType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Starts from TypeB so any code outside A to D gives 1: "C" gives 2, "E" gives 1. A switch on
     * a String throws NullPointerException when getLayout returns null.
     */
    public static int getViewType(NewsVo newsVo) {
        int ViewType = NewsCellType.TypeB.getValue();
        switch (newsVo.getLayout()) {
            case "A"://A 三图显示
                ViewType = NewsCellType.TypeA.getValue();
                break;
            case "B"://B 右显示
                ViewType = NewsCellType.TypeB.getValue();
                break;
            case "C"://C 左显示
                ViewType = NewsCellType.TypeC.getValue();
                break;
            case "D"://D 底部显示
                ViewType = NewsCellType.TypeD.getValue();
                break;
        }
        return ViewType;
    }

    /**
     * Same mapping and null behaviour for ChildTrainListVo items.
     */
    public static int getViewType(ChildTrainListVo newsVo) {
        int ViewType = NewsCellType.TypeB.getValue();
        switch (newsVo.getLayout()) {
            case "A"://A 三图显示
                ViewType = NewsCellType.TypeA.getValue();
                break;
            case "B"://B 右显示
                ViewType = NewsCellType.TypeB.getValue();
                break;
            case "C"://C 左显示
                ViewType = NewsCellType.TypeC.getValue();
                break;
            case "D"://D 底部显示
                ViewType = NewsCellType.TypeD.getValue();
                break;
        }
        return ViewType;
    }

    /**
     * Same mapping and null behaviour for ArticleVo items.
     */
    public static int getViewType(ArticleVo newsVo) {
        int ViewType = NewsCellType.TypeB.getValue();
        switch (newsVo.getLayout()) {
            case "A"://A 三图显示
                ViewType = NewsCellType.TypeA.getValue();
                break;
            case "B"://B 右显示
                ViewType = NewsCellType.TypeB.getValue();
                break;
            case "C"://C 左显示
                ViewType = NewsCellType.TypeC.getValue();
                break;
            case "D"://D 底部显示
                ViewType = NewsCellType.TypeD.getValue();
                break;
        }
        return ViewType;
    }

    /**
     * Same mapping and null behaviour for goods list items.
     */
    public static int getViewType(GoodsListVo.DataBean.GoodsListBean newsVo) {
        int ViewType = NewsCellType.TypeB.getValue();
        switch (newsVo.getLayout()) {
            case "A"://A 三图显示
                ViewType = NewsCellType.TypeA.getValue();
                break;
            case "B"://B 右显示
                ViewType = NewsCellType.TypeB.getValue();
                break;
            case "C"://C 左显示
                ViewType = NewsCellType.TypeC.getValue();
                break;
            case "D"://D 底部显示
                ViewType = NewsCellType.TypeD.getValue();
                break;
        }
        return ViewType;
    }

    /**
     * Each code A to D selects one cell class; convertView is reused only if it is already that
     * class, otherwise a new cell is built with context. Either way the cell is bound again
     * through setNews. A null layout throws NullPointerException from the switch.
     */
    public static View createNewCell(Context context, View convertView, final NewsVo news) {
        View newCell = null;
        switch (news.getLayout()) {

            case "A"://A 三图显示
                NewsCellTypeA news_A;
                // The instanceof test keeps a recycled view of another cell class, for example a
                // TypeB cell passed in for an "A" item, from failing the cast; such views are
                // replaced by a new cell.
                if (convertView != null && convertView instanceof NewsCellTypeA)
                    news_A = (NewsCellTypeA) convertView;
                else
                    news_A = new NewsCellTypeA(context);
                // Binding also runs on recycled cells, so whatever the previous item showed is
                // replaced here.
                news_A.setNews(news);
                newCell = news_A;
                break;
            case "B"://B 右显示
                NewsCellTypeB news_B;
                if (convertView != null && convertView instanceof NewsCellTypeB)
                    news_B = (NewsCellTypeB) convertView;
                else
                    news_B = new NewsCellTypeB(context);
                news_B.setNews(news);
                newCell = news_B;
                break;
            case "C"://C 左显示
                NewsCellTypeC news_C;
                if (convertView != null && convertView instanceof NewsCellTypeC)
                    news_C = (NewsCellTypeC) convertView;
                else
                    news_C = new NewsCellTypeC(context);
                news_C.setNews(news);
                newCell = news_C;
                break;
            case "D"://D 底部显示
                NewsCellTypeD news_D;
                if (convertView != null && convertView instanceof NewsCellTypeD)
                    news_D = (NewsCellTypeD) convertView;
                else
                    news_D = new NewsCellTypeD(context);
                news_D.setNews(news);
                newCell = news_D;
                break;
        }
        // Stays null when the code matched none of the cases.
        return newCell;
    }

    /**
     * Same selection and recycling as the NewsVo overload, but ChildTrainListVo items are bound
     * through setTravel.
     */
    public static View createNewCell(Context context, View convertView, final ChildTrainListVo news) {
        View newCell = null;
        switch (news.getLayout()) {

            case "A"://A 三图显示
                NewsCellTypeA news_A;
                if (convertView != null && convertView instanceof NewsCellTypeA)
                    news_A = (NewsCellTypeA) convertView;
                else
                    news_A = new NewsCellTypeA(context);
                news_A.setTravel(news);
                newCell = news_A;
                break;
            case "B"://B 右显示
                NewsCellTypeB news_B;
                if (convertView != null && convertView instanceof NewsCellTypeB)
                    news_B = (NewsCellTypeB) convertView;
                else
                    news_B = new NewsCellTypeB(context);
                // As in every case, the reused or new cell is rebound before it is returned.
                news_B.setTravel(news);
                newCell = news_B;
                break;
            case "C"://C 左显示
                NewsCellTypeC news_C;
                if (convertView != null && convertView instanceof NewsCellTypeC)
                    news_C = (NewsCellTypeC) convertView;
                else
                    news_C = new NewsCellTypeC(context);
                news_C.setTravel(news);
                newCell = news_C;
                break;
            case "D"://D 底部显示
                NewsCellTypeD news_D;
                if (convertView != null && convertView instanceof NewsCellTypeD)
                    news_D = (NewsCellTypeD) convertView;
                else
                    news_D = new NewsCellTypeD(context);
                news_D.setTravel(news);
                newCell = news_D;
                break;
        }
        // Null for codes outside A to D.
        return newCell;
    }

    /**
     * ArticleVo items are also bound through setTravel; the ArticleVo argument type picks the
     * overload, and the codes and recycling match the NewsVo version.
     */
    public static View createNewCell(Context context, View convertView, final ArticleVo news) {
        View newCell = null;
        switch (news.getLayout()) {

            case "A"://A 三图显示
                NewsCellTypeA news_A;
                if (convertView != null && convertView instanceof NewsCellTypeA)
                    news_A = (NewsCellTypeA) convertView;
                else
                    news_A = new NewsCellTypeA(context);
                news_A.setTravel(news);
                newCell = news_A;
                break;
            case "B"://B 右显示
                NewsCellTypeB news_B;
                if (convertView != null && convertView instanceof NewsCellTypeB)
                    news_B = (NewsCellTypeB) convertView;
                else
                    news_B = new NewsCellTypeB(context);
                news_B.setTravel(news);
                newCell = news_B;
                break;
            case "C"://C 左显示
                NewsCellTypeC news_C;
                if (convertView != null && convertView instanceof NewsCellTypeC)
                    news_C = (NewsCellTypeC) convertView;
                else
                    news_C = new NewsCellTypeC(context);
                news_C.setTravel(news);
                newCell = news_C;
                break;
            case "D"://D 底部显示
                NewsCellTypeD news_D;
                if (convertView != null && convertView instanceof NewsCellTypeD)
                    news_D = (NewsCellTypeD) convertView;
                else
                    news_D = new NewsCellTypeD(context);
                news_D.setTravel(news);
                newCell = news_D;
                break;
        }
        // Null for codes outside A to D.
        return newCell;
    }

    /**
     * Goods items are bound through setGoods, with the same four codes and the same convertView
     * reuse rule as the other overloads.
     */
    public static View createNewCell(Context context, View convertView, final GoodsListVo.DataBean.GoodsListBean news) {
        View newCell = null;
        switch (news.getLayout()) {

            case "A"://A 三图显示
                NewsCellTypeA news_A;
                if (convertView != null && convertView instanceof NewsCellTypeA)
                    news_A = (NewsCellTypeA) convertView;
                else
                    news_A = new NewsCellTypeA(context);
                news_A.setGoods(news);
                newCell = news_A;
                break;
            case "B"://B 右显示
                NewsCellTypeB news_B;
                if (convertView != null && convertView instanceof NewsCellTypeB)
                    news_B = (NewsCellTypeB) convertView;
                else
                    news_B = new NewsCellTypeB(context);
                news_B.setGoods(news);
                newCell = news_B;
                break;
            case "C"://C 左显示
                NewsCellTypeC news_C;
                if (convertView != null && convertView instanceof NewsCellTypeC)
                    news_C = (NewsCellTypeC) convertView;
                else
                    news_C = new NewsCellTypeC(context);
                news_C.setGoods(news);
                newCell = news_C;
                break;
            case "D"://D 底部显示
                NewsCellTypeD news_D;
                if (convertView != null && convertView instanceof NewsCellTypeD)
                    news_D = (NewsCellTypeD) convertView;
                else
                    news_D = new NewsCellTypeD(context);
                news_D.setGoods(news);
                newCell = news_D;
                break;
        }
        // Null for codes outside A to D, which the goods overload of getViewType still reports as
        // 1.
        return newCell;
    }
}
