/*
 * Empty data object that only marks itself as an MTOP data type.
 */
package com.cyrarex.mobile.favorite.data;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopEtaojcyPurdecisionDetailResponseData implements IMTOPDataObject{

}
