/*
 * Message action kinds, passed between fragments by name; only one exists.
 */
package unnamed;

public enum MessageType
{
	PUBLICATION_AND_ISSUEDESCRIPTION
}
