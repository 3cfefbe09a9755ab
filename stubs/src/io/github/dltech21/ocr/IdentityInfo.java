// Stand-in for the ID-card OCR SDK's result: the fields read off the card, handed back as the "OCR_IDENTITYINFO" extra.
package io.github.dltech21.ocr;

import java.io.Serializable;

public class IdentityInfo implements Serializable {
    private String name, sex, fork, birthday, address, certid, issue_authority, vaild_priod;
    private IDCardEnum type;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getFork() { return fork; }
    public void setFork(String fork) { this.fork = fork; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getCertid() { return certid; }
    public void setCertid(String certid) { this.certid = certid; }
    public String getIssue_authority() { return issue_authority; }
    public void setIssue_authority(String issue_authority) { this.issue_authority = issue_authority; }
    public String getVaild_priod() { return vaild_priod; }
    public void setVaild_priod(String vaild_priod) { this.vaild_priod = vaild_priod; }
    public IDCardEnum getType() { return type; }
    public void setType(IDCardEnum type) { this.type = type; }
}
