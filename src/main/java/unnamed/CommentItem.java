package unnamed;

/**
 * One user review of a product: what the user liked, what not, and the use it was put to.
 */
public class CommentItem {

	private String advantage;
	private String shortcoming;
	private String experience;

	public CommentItem(String advantage, String shortcoming, String experience) {
		this.advantage = advantage;
		this.shortcoming = shortcoming;
		this.experience = experience;
	}

	public String getAdvantage() {
		return advantage;
	}

	public String getShortcoming() {
		return shortcoming;
	}

	public String getExperience() {
		return experience;
	}
}
