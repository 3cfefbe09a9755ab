// Stand-in for the ID-card OCR SDK's detection result.
package io.github.dltech21.iddetect.model;

public class IDCard {
    private final java.util.Properties p;

    public IDCard(java.util.Properties p) {
        this.p = p;
    }

    public String getName() { return p.getProperty("name"); }
    public String getSex() { return p.getProperty("sex"); }
    public String getEthnicity() { return p.getProperty("ethnicity"); }
    public String getBirth() { return p.getProperty("birth"); }
    public String getAddress() { return p.getProperty("address"); }
    public String getCardNo() { return p.getProperty("cardNo"); }
    public String getAuthority() { return p.getProperty("authority"); }
    public String getPeriod() { return p.getProperty("period"); }

    @Override
    public String toString() {
        return "IDCard" + p;
    }
}
