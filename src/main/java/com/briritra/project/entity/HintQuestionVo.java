/*
 * Adds a read-only list of QuestionListVo entries to the inherited BaseVo error fields.
 */
package com.briritra.project.entity;

import java.util.List;

public class HintQuestionVo extends BaseVo {
    private List<QuestionListVo> user_psw_hint_list;

    public List<QuestionListVo> getUser_psw_hint_list() {
        return user_psw_hint_list;
    }
}
