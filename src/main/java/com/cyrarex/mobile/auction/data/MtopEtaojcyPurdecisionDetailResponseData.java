/*
 * Body type for the detail response; it declares no fields or methods.
 */
package com.cyrarex.mobile.auction.data;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopEtaojcyPurdecisionDetailResponseData implements IMTOPDataObject {
}
