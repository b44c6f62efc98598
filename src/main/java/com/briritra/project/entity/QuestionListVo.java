/*
 * Holds one record's int id, problem text, seqorder, trash flag, creating admin id and creation
 * date, each behind a plain getter and setter.
 */
package com.briritra.project.entity;

public class QuestionListVo {
    /**
     * id is an int, unlike the String ids in the other classes here, so an unset id reads as 0
     * rather than null.
     */
    private int id;
    private String problem;
    /**
     * seqorder is a String, so sorting on it directly gives text order rather than numeric order.
     */
    private String seqorder;
    private String is_trash;
    private String create_admin_id;
    private String create_date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getSeqorder() {
        return seqorder;
    }

    public void setSeqorder(String seqorder) {
        this.seqorder = seqorder;
    }

    public String getIs_trash() {
        return is_trash;
    }

    public void setIs_trash(String is_trash) {
        this.is_trash = is_trash;
    }

    public String getCreate_admin_id() {
        return create_admin_id;
    }

    public void setCreate_admin_id(String create_admin_id) {
        this.create_admin_id = create_admin_id;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }


}
