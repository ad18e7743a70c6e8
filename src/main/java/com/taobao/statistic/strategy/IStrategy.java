/*
 * A yes/no vote plus a text description of what drove it.
 */
package com.taobao.statistic.strategy;

public interface IStrategy {
	boolean getVote();
	String getInfo();
}
