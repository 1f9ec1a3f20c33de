/*
 * Reply whose Data is a list of daily-PK totals: ReportNum, AllDayNum, Goods and GoodsRanking, all
 * ints that stay 0 when a key is absent.
 */
package com.raltania.model;

import java.util.List;

/** My daily-PK totals. */
public class pksort_Model extends Envelope<List<pksort_Model.DataBean>> {
    public static class DataBean {
        private int ReportNum;
        private int AllDayNum;
        private int Goods;
        private int GoodsRanking;

        public int getReportNum() {
            return ReportNum;
        }

        public int getAllDayNum() {
            return AllDayNum;
        }

        public int getGoods() {
            return Goods;
        }

        public int getGoodsRanking() {
            return GoodsRanking;
        }
    }
}
