package ccit.security.key;

/**
 * 密钥数据基类接口
 * <br><p>任何密钥数据继承本接口
 * 
 */
public interface KeyData
{
	//目前只是一个标记，表示各种类型的密钥都是该类的子类
}
