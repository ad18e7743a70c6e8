package unnamed;

/** The item detail answer: the item and, when asked for (includeSeller), its seller. */
public class DetailResult {
	private final AuctionDetail auction;
	private final SellerInfo seller;

	public DetailResult(AuctionDetail auction, SellerInfo seller) {
		this.auction = auction;
		this.seller = seller;
	}

	public AuctionDetail getAuction() {
		return auction;
	}

	public SellerInfo getSeller() {
		return seller;
	}
}
