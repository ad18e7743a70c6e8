/*
 * Builds QR code bitmaps from text. Each public encode2 method wraps its arguments in a fixed
 * scheme prefix such as sms:, tel:, mailto: or MEBKM: and passes the string to the private encode.
 * encode renders it with ZXing's QRCodeWriter as UTF-8 into a ByteMatrix, and ByteMatrix2Bitmap
 * paints that matrix into an ARGB_8888 Bitmap. The public methods return null when encoding throws
 * WriterException or bitmap creation fails.
 */
package android.taobao.tutil;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class Barcode2DEncoder {

	/**
	 * Constant pieces of the payload formats: SEPARATOR ends the SMS payload and each bookmark
	 * field, and TEXT_CODE is the character-set hint passed to the writer.
	 */
	private final String SEPARATOR = ";";
	private final String TEXT_CODE = "UTF-8";
	private final String BKMARK_MARK = "MEBKM:";
	private final String BKMARK_TITLE = "TITLE:";
	private final String BKMARK_URL = "URL:";

	private final String EMAIL_MARK = "mailto:";
	private final String EMAIL_SUBJECT = "subject=";
	private final String EMAIL_BODY = "body=";
	private final String TEL_MARK = "tel:";
	private final String SMS_MARK = "sms:";
	/**
	 * 编码短信
	 * 
	 * @param smsto
	 *            收件人号码
	 * @param msg
	 *            短信内容
	 */
	public Bitmap encode2SMS(String smsto, String msg, int width, int height) {
		// Null arguments are skipped, but the ':' and ';' are still written, so smsto "123" and
		// msg "hi" give "sms:123:hi;" and two nulls give "sms::;".
		StringBuffer sms_content = new StringBuffer(SMS_MARK);
		if (smsto != null) {
			sms_content.append(smsto);
		}
		sms_content.append(":");
		if (msg != null) {
			sms_content.append(msg);
		}
		sms_content.append(SEPARATOR);
		ByteMatrix result = encode(sms_content.toString(), width, height);
		return ByteMatrix2Bitmap(result);
	}
	/**
	 * 编码电话号码
	 * 
	 * @param tel
	 */
	public Bitmap encode2Tel(String tel, int width, int height) {

		StringBuffer tel_no = new StringBuffer(TEL_MARK);
		if (tel != null) {
			tel_no.append(tel);
		}
		ByteMatrix result = encode(tel_no.toString(), width, height);
		return ByteMatrix2Bitmap(result);
	}

	/**
	 * @param mail
	 *            收件人邮箱
	 * @param subject
	 *            邮件主题
	 * @param body
	 *            邮件内容
	 * @param width
	 *            二维码宽度
	 * @param height
	 *            二维码高度
	 */
	public Bitmap encode2Email(String mail, String subject, String body,
			int width, int height) {
		// The subject and body keys are always written, so mail "x", subject "s" and a null body
		// give "mailto:x?subject=s&body=". Values are appended as given, with no URL escaping.
		StringBuffer email = new StringBuffer(EMAIL_MARK);
		if (mail != null) {
			email.append(mail);
		}
		email.append("?");

		email.append(EMAIL_SUBJECT);
		if (subject != null) {
			email.append(subject);
		}
		email.append("&");
		email.append(EMAIL_BODY);
		if (body != null) {
			email.append(body);
		}
		ByteMatrix result = encode(email.toString(), width, height);
		return ByteMatrix2Bitmap(result);
	}

	/**
	 * 构造一个 BookMark 二维码
	 * 
	 * @param url
	 * @param title
	 */
	public Bitmap encode2BkMark(String url, String title, int width, int height) {
		// Title comes before URL and each is followed by ';', so title "t" and url "u" give
		// "MEBKM:TITLE:t;URL:u;".
		StringBuffer bookmark = new StringBuffer(BKMARK_MARK);
		bookmark.append(BKMARK_TITLE);
		if (title != null) {
			bookmark.append(title);
		}
		bookmark.append(SEPARATOR);
		bookmark.append(BKMARK_URL);
		if (url != null) {
			bookmark.append(url);
		}
		bookmark.append(SEPARATOR);
		ByteMatrix result = encode(bookmark.toString(), width, height);
		return ByteMatrix2Bitmap(result);
	}

	/**
	 * 将文本转换为二维码图像
	 * 
	 * @param content
	 */
	public Bitmap encode2Text(String content, int width, int height) {

		ByteMatrix result = encode(content, width, height);
		return ByteMatrix2Bitmap(result);
	}

	/**
	 * 转换中间方法
	 * 
	 * @param data
	 */
	private ByteMatrix encode(String data, int width, int height) {

		ByteMatrix result = null;
		ErrorCorrectionLevel level = ErrorCorrectionLevel.L;
		// Asks ZXing to encode the text as UTF-8 bytes, so characters outside ISO-8859-1 are kept.
		Hashtable hints = new Hashtable();
		hints.put(EncodeHintType.CHARACTER_SET, TEXT_CODE);
		try {
			QRCodeWriter qrEncoder = new QRCodeWriter();
			BitMatrix bits = qrEncoder.encode(data, BarcodeFormat.QR_CODE, width,
					height, hints);
			// Copies the BitMatrix into a ByteMatrix of the size the writer returned: a set (dark)
			// module becomes 0 and a light one becomes -1.
			result = new ByteMatrix(bits.getWidth(), bits.getHeight());
			for (int y = 0; y < bits.getHeight(); y++)
				for (int x = 0; x < bits.getWidth(); x++)
					result.set(x, y, bits.get(x, y) ? 0 : -1);
		} catch (WriterException e) {
			// On failure result stays null, which ByteMatrix2Bitmap turns into a null Bitmap.
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 将数据转换为图像
	 * 
	 * @param rawData
	 */
	private Bitmap ByteMatrix2Bitmap(ByteMatrix rawData) {

		if (rawData != null) {
			byte[][] data = rawData.getArray();
			int width = rawData.getWidth();
			int height = rawData.getHeight();
			int[] pixels = new int[width * height];

			// Fills pixels row by row at index y * width + x, the layout setPixels expects with
			// stride width. A -1 cell becomes opaque white and any other value opaque black, which
			// undoes the 0/-1 mapping in encode.
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (data[y][x] == -1) {
						pixels[y * width + x] = 0xffffffff;
					} else {
						pixels[y * width + x] = 0xff000000;
					}

				}
			}
			// Any Exception from creating or filling the Bitmap is swallowed, and the method
			// returns null.
			try {
				Bitmap bitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
				return bitmap;
			} catch (Exception e) {
				// bitmap creation failed; fall through and return null
			}

		}
		return null;
	}

}
