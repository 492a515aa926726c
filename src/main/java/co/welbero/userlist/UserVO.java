/*
 * Holds one user's record as plain fields: a sequence number, a name, three image strings, two
 * fingerprint templates each paired with a size string, and an enrolled string. Nothing is
 * validated or derived; each getter returns the stored value and each setter replaces it.
 */
package co.welbero.userlist;

import java.util.Arrays;

public class UserVO {

	/**
	 * The template sizes and the enrolled flag are kept as strings, so any parsing is left to
	 * callers.
	 */
	private String userName, userBigImg, userRowImg, userFingerPrintImg, userFingerTemplate_size_1, userFingerTemplate_size_2, enrolled;
	/**
	 * An object built with no arguments starts with fresh 1024-byte arrays; the full constructor
	 * and the setters replace them with the caller's arrays, whose length is not checked against
	 * the size strings.
	 */
	private byte[] userFingerTemplate_1 = new byte[1024], userFingerTemplate_2 = new byte[1024];
	private int userSeq;
	
	public UserVO() {
	}

	/**
	 * Stores the given arrays themselves, not copies, and leaves userSeq at 0 until setUserSeq is
	 * called.
	 */
	public UserVO(String userName, String userBigImg, String userRowImg,
			String userFingerPrintImg, byte[] userFingerTemplate_1,
			String userFingerTemplate_size_1, byte[] userFingerTemplate_2,
			String userFingerTemplate_size_2, String enrolled) {
		super();
		this.userName = userName;
		this.userBigImg = userBigImg;
		this.userRowImg = userRowImg;
		this.userFingerPrintImg = userFingerPrintImg;
		this.userFingerTemplate_1 = userFingerTemplate_1;
		this.userFingerTemplate_size_1 = userFingerTemplate_size_1;
		this.userFingerTemplate_2 = userFingerTemplate_2;
		this.userFingerTemplate_size_2 = userFingerTemplate_size_2;
		this.enrolled = enrolled;
	}

	public String getEnrolled() {
		return enrolled;
	}

	public void setEnrolled(String enrolled) {
		this.enrolled = enrolled;
	}

	/**
	 * Returns the stored array, so writes into it change this object.
	 */
	public byte[] getUserFingerTemplate_1() {
		return userFingerTemplate_1;
	}

	public void setUserFingerTemplate_1(byte[] userFingerTemplate) {
		this.userFingerTemplate_1 = userFingerTemplate;
	}

	public byte[] getUserFingerTemplate_2() {
		return userFingerTemplate_2;
	}

	public void setUserFingerTemplate_2(byte[] userFingerTemplate_2) {
		this.userFingerTemplate_2 = userFingerTemplate_2;
	}

	public int getUserSeq() {
		return userSeq;
	}
	public void setUserSeq(int userSeq) {
		this.userSeq = userSeq;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserBigImg() {
		return userBigImg;
	}
	public void setUserBigImg(String userBigImg) {
		this.userBigImg = userBigImg;
	}
	public String getUserRowImg() {
		return userRowImg;
	}
	public void setUserRowImg(String userRowImg) {
		this.userRowImg = userRowImg;
	}
	public String getUserFingerPrintImg() {
		return userFingerPrintImg;
	}
	public void setUserFingerPrintImg(String userFingerPrintImg) {
		this.userFingerPrintImg = userFingerPrintImg;
	}
	public String getUserFingerTemplate_size_1() {
		return userFingerTemplate_size_1;
	}

	public void setUserFingerTemplate_size_1(String userFingerTemplate_size_1) {
		this.userFingerTemplate_size_1 = userFingerTemplate_size_1;
	}
	
	public String getUserFingerTemplate_size_2() {
		return userFingerTemplate_size_2;
	}

	public void setUserFingerTemplate_size_2(String userFingerTemplate_size_2) {
		this.userFingerTemplate_size_2 = userFingerTemplate_size_2;
	}
	@Override
	public String toString() {
		// Arrays.toString spells out every byte, so a default object prints 1024 numbers per
		// template; a null array prints as null.
		return "UserVO [userSeq=" + userSeq + ", userName=" + userName
				+ ", userBigImg=" + userBigImg + ", userRowImg=" + userRowImg
				+ ", userFingerPrintImg=" + userFingerPrintImg
				+ ", userFingerTemplate_1=" + Arrays.toString(userFingerTemplate_1)
				+ ", userFingerTemplate_size_1=" + userFingerTemplate_size_1
				+ ", userFingerTemplate_2=" + Arrays.toString(userFingerTemplate_2)
				+ ", userFingerTemplate_size_2=" + userFingerTemplate_size_2
				+ "]";
	}
}
