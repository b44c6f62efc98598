/*
 * Extends BaseVo with one extra field, a list of ClassificationVo items, which is stored and
 * returned by reference without copying.
 */
package com.briritra.project.entity;

import java.util.List;

public class ClassificationDataVo extends BaseVo {

    private List<ClassificationVo> classification_list;

    public List<ClassificationVo> getClassification_list() {
        return classification_list;
    }

    public void setClassification_list(List<ClassificationVo> classification_list) {
        this.classification_list = classification_list;
    }
}
