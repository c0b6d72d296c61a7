/*
 * Declares an empty class with no fields or methods.
 */
package ifce.devicelistView;

public class DeviceEnumerator
{
}
