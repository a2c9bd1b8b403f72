/*
 * Mutable holder for one card's uid, response and key bytes and its type name.
 */
package com.norrenor.model;

public final class CardData {
	public byte[] uid;
	public byte[] response;
	public byte[] key;
	public String cardType;
}
