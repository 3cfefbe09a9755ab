package com.lorvatia.net.linlibang.app.bean;

import java.util.ArrayList;
import java.util.List;

public class PropertyPayDetail$DataEntity extends Result  {

	public String totalnrevmny;
	public String totalnrevlfmny;
	public String bangdou;
	public String user_name;
	public PropertyPayDetail$DataEntity$WuyeEntity wuye;
	public List<PropertyPayDetail$DataEntity$JiaofeilistEntity> jiaofeilist = new ArrayList<PropertyPayDetail$DataEntity$JiaofeilistEntity>();
	public String bangdou_deduction;

}
