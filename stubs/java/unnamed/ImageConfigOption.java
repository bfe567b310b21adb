// Stand-in for the outside image-loading library (Universal Image Loader's Md5FileNameGenerator),
// with only what this app calls.
package unnamed;

/**
 * Names disk cache files after the MD5 of the image URI.
 */
public class ImageConfigOption {
}
