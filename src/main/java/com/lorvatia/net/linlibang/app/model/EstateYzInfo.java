/*
 * Wraps a single nested Owner holding three strings, reachable through the public field or through
 * its getter and setter. Owner is null until set, and its setters work only because their
 * parameters differ from the fields in case.
 */
package com.lorvatia.net.linlibang.app.model;

public class EstateYzInfo extends Base {

	public Owner owner;
	
	public Owner getOwner() {
		return owner;
	}
	public void setOwner(Owner owner) {
		this.owner = owner;
	}
	
	public static class Owner {
		public String VCUSNAME;
		public String VMOBILEPHONE;
		public String BINDSTATUS;
		public String getBINDSTATUS() {
			return BINDSTATUS;
		}
		public String getVCUSNAME() {
			return VCUSNAME;
		}
		public String getVMOBILEPHONE() {
			return VMOBILEPHONE;
		}
		public void setBINDSTATUS(String bINDSTATUS) {
			BINDSTATUS = bINDSTATUS;
		}
		public void setVCUSNAME(String vCUSNAME) {
			VCUSNAME = vCUSNAME;
		}
		public void setVMOBILEPHONE(String vMOBILEPHONE) {
			VMOBILEPHONE = vMOBILEPHONE;
		}

		
	}
	
}
