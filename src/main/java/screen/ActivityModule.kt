package screen

/**
 * Holds no state: the component builds everything itself. Only its construction is asked for.
 */
class ActivityModule
