// Gson bean of the collegial panel of a case.
package com.prinevan.jixiancourtandroidapp.model.bean;

import java.util.List;

public class JudgeJurorBean {
    /**
     * The key here is datas, not data as in the other beans; it is null if the response lacks it.
     */
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        /**
         * The judge is a single object while the other three roles are lists, so one panel has at
         * most one judge here.
         */
        private JudgeBean judge;
        private List<JudgeBean> assistant;
        private List<JudgeBean> clerk;
        private List<JudgeBean> jury;

        public JudgeBean getJudge() {
            return judge;
        }

        public List<JudgeBean> getAssistant() {
            return assistant;
        }

        public List<JudgeBean> getClerk() {
            return clerk;
        }

        public List<JudgeBean> getJury() {
            return jury;
        }

        public static class JudgeBean {
            /**
             * id reads as 0 when absent, so it cannot tell a missing id from a real 0.
             */
            private int id;
            private String name;
            private String role;
            /** 0 show role, 1 法官助理, 2 书记员, other both. */
            private int label;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getRole() {
                return role;
            }

            /**
             * An absent label reads as 0, which per the field's rule means the role text is shown.
             */
            public int getLabel() {
                return label;
            }
        }
    }
}
