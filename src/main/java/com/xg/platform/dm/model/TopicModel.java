/*
 * Loads a paged topic list and a topic's detail, both keyed by a topic id under the parameter name
 * "tid". The list command is also handed out whole through getTopicListCmd, so callers can read
 * more of it than the getters here show.
 */
package com.xg.platform.dm.model;

import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.platform.dm.beans.TopicDetailDO;
import com.xg.platform.dm.cmd.CmdTopicDetail;
import com.xg.platform.dm.cmd.CmdTopicList;

public class TopicModel extends JsonModel<NetHandler> {

    private CmdTopicList topicList = new CmdTopicList();
    private CmdTopicDetail topicDetail = new CmdTopicDetail();

    public TopicModel() {
        registerCmd(topicList);
        registerCmd(topicDetail);
    }

    public void loadTopicList(boolean refresh, int page, String topicId) {
        // Paging is set before the tid parameter, and both are set before commit, so each page
        // request carries the topic id.
        topicList.setPage(refresh, page);
        topicList.putParam("tid", topicId);
        topicList.commit(true);
    }

    public CmdTopicList getTopicListCmd() {
        return topicList;
    }

    public void loadTopicDetail(String topicId) {
        topicDetail.putParam("tid", topicId);
        topicDetail.commit(true);
    }

    public TopicDetailDO getTopicDetail() {
        return topicDetail.getData();
    }

    public boolean hasMoreTopics() {
        return topicList.hasMore();
    }
}
