// Gson bean of the jurors proposed for a case.
package com.prinevan.jixiancourtandroidapp.model.bean;

import java.util.List;

public class JurysBean {
    /**
     * Read from the key datas; null when the key is absent.
     */
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private List<JuryBean> jury;

        public List<JuryBean> getJury() {
            return jury;
        }

        public static class JuryBean {
            /**
             * Only each juror's id is kept; Gson skips the other keys of every object in the
             * array.
             */
            private int id;

            public int getId() {
                return id;
            }
        }
    }
}
