/*
 * Holds only a sequence number for a machine key, which stays -1 until setKeyNumber assigns one.
 */
package ccit.security.key;

/**
 * 在产生加密密钥时，需要提供机器密钥
 *
 */
public class MachineKey implements KeyData {
	private int keyNumber;

	/**
	 * 创建机器密钥，顺序号默认为-1
	 */
	public MachineKey() {
		this.keyNumber = -1;
	}

	/**
	 * 获取机器密钥amk的顺序号
	 */
	public int getKeyNumber() {
		return keyNumber;
	}

	/**
	 * 设置机器密钥amk的顺序号
	 */
	public void setKeyNumber(int keyNumber) {
		this.keyNumber = keyNumber;
	}

}
