/*
 * The tasks of one taskType, each with an id, a numeric type, its text and a state string. state
 * is the only field with a setter, so it alone can be changed on the phone after loading.
 */
package qzyd.speed.bmsh.network.response;

import java.util.List;

/**
 * The forest tasks of one type.
 */
public class ForestMyTaskInfo {
    private String taskType;
    private List<TaskListBean> taskList;

    public String getTaskType() {
        return taskType;
    }

    public List<TaskListBean> getTaskList() {
        return taskList;
    }

    public static class TaskListBean {
        private int id;
        private int type;
        private String taskContent;
        /**
         * state is text, not a number, so checks on it compare strings.
         */
        private String state;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTaskContent() {
            return taskContent;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
