/*
 * Maps CPU platform constants to short architecture strings; ARM and ARMV7 share one.
 */
package com.taobao.accs.eudemon;

public enum PlatformEnum {
	ARM("arm"), ARMV7("arm"), MIPS("mips"), X86("x86");
	private String pt;

	private PlatformEnum(String pt) {
		this.pt = pt;
	}

	public String getPt() {
		return pt;
	}
}
