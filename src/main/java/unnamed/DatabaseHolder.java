/*
 * Shared StringCipher whose database the scan tasks open and close.
 */
package unnamed;

 final class DatabaseHolder {
 
 	static final StringCipher database = new StringCipher();
 }
