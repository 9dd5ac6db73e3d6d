package com.galnodex.cpm.commoncode.dataaccess.domain;

import org.apache.commons.lang.StringUtils;

/**
 * A user's hint question and answer; an empty id means a hint not yet stored.
 */
public class CpmCommonHint {
    private String id;
    private String question;
    private String answer;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * True when the hint has neither a question nor an answer.
     */
    public boolean isEmpty() {
        // Null and "" both count as missing here, but whitespace does not; a hint with only a
        // question, or only an answer, is not empty.
        return StringUtils.isEmpty(question) && StringUtils.isEmpty(answer);
    }

    /**
     * The answer is left out of this output.
     */
    public String toString() {
        return "Hint[" + "id(" + id + "), " + "question(" + question + "), " + "status(" + status + ")]";
    }
}
