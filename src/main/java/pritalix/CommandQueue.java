package pritalix;

/**
 * Slot-based queue stored in a fixed-size array of {@link TurnState} entries
 * ({@code GameState.queueSize} slots, {@code GameState.itemCount} of them in use).
 * Provides helper routines for adding, removing and swapping entries and
 * for adding ticks to the tick counter.
 */
public class CommandQueue extends ActionContext {


		public				void 					resetQueue	()
							{
								// Zero every slot
								int							i, j, k;


								// Clears the slots to 0, unlike clearQueue which sets -1 as the
								// empty marker.
								GameState.bagLevel	= 0;
								GameState.itemCount		= 0;

								game.hud		.emptySlots				 ();

								for (i=0; i<GameState.queueSize; i++)
								{
									GameState.bag[i].kind   		 = 0;
									GameState.bag[i].itemId  		 = 0;
									GameState.bag[i].weaponType  	 = 0;
									GameState.bag[i].equipped  = 0;
									GameState.bag[i].quality  		 = 0;	
									GameState.bag[i].maxLevel 		 = 0;
									GameState.bag[i].level	 = 0;
									GameState.bag[i].specialCode	 = 0;
									GameState.bag[i].progress	 	 = 0;
									GameState.bag[i].amount	 = 0;

									for (j=0; j<3; j++)
									{
										GameState.bag[i].sockets[j]	 = 0;

										for (k=0; k<3; k++)
											GameState.bag[i].gemStats[j][k]	 = 0;
									}
								}
							}

		public				void 					clearQueue	()
							{
								// Mark every slot as empty
								int							i, j, k;


								GameState.bagLevel	= 0;
								GameState.itemCount		= 0;

								game.hud		.emptySlots				 ();

								// Every slot gets itemId -1, which enqueue treats as free.
								for (i=0; i<GameState.queueSize; i++)
								{
									GameState.bag[i].kind   		 = -1;
									GameState.bag[i].itemId  		 = -1;
									GameState.bag[i].weaponType  	 = -1;
									GameState.bag[i].equipped  = 0;
									GameState.bag[i].quality  		 = -1;	
									GameState.bag[i].maxLevel 		 = -1;
									GameState.bag[i].level	 = -1;
									GameState.bag[i].specialCode	 = -1;
									GameState.bag[i].progress	 	 = -1;
									GameState.bag[i].amount	 = -1;
									
									for (j=0; j<3; j++)
									{
										GameState.bag[i].sockets[j]	 = -1;
										
										for (k=0; k<3; k++)
											GameState.bag[i].gemStats[j][k]	 = 0;
									}
								}
							}

		public				boolean 				enqueue	(	int 		turn,
																int 		phase,
																int 		score,
																int 		moveCount,
																int 		remaining)
							{
								// Returns true if the entry was added, false otherwise.
								int							i;
								int							j;
								boolean						result;
								int							bonus;
								int							numHits;


								result = false;

								// What kind of entry is this?
								if (turn == 0)
								{
									// Only add the value to the tick counter.
									addTicks (remaining);
									result = true;
								}
								else
								{
									// Capacity grows with the expansion count.
									if (GameState.itemCount < GameState.baseCapacity + (GameState.bagLevel * GameState.capacityPerBag))
									{
										for (i=0; i<GameState.queueSize; i++)
										{
											if (turn == 1)
											{

												// An itemId of -1 marks an empty slot, so entries only
												// go into slots left by clearQueue or dequeue, not
												// those zeroed by resetQueue.
												if (GameState.bag[i].itemId == -1)
												{
													// Empty slot.  Insert here.
													GameState.bag[i].kind 		= turn;
													GameState.bag[i].itemId 		= phase;

													GameState.bag[i].quality 		= score;

													// Keep the quality within 1..4
													if (GameState.bag[i].quality <= 0)
														GameState.bag[i].quality = 1;

													if (GameState.bag[i].quality >= 5)
														GameState.bag[i].quality = 4;

													GameState.bag[i].level 		= moveCount;

													if (GameState.bag[i].level <= 0)
														GameState.bag[i].level = 1;

													GameState.bag[i].weaponType 	= GameState.slotData[GameState.bag[i].itemId].weaponType;

													GameState.bag[i].equipped = 0;

													// The max level is the item's base plus the 1-based quality
													GameState.bag[i].maxLevel = GameState.slotData[GameState.bag[i].itemId].maxLevelBase + (GameState.bag[i].quality - 1);

													// level is kept within 1..maxLevel, and maxLevel must
													// be set before this cap is applied.
													if (GameState.bag[i].level > GameState.bag[i].maxLevel)
														GameState.bag[i].level = GameState.bag[i].maxLevel;

													// This tests the raw quality argument, not the clamped
													// value, so a quality of 0 or 7 is handled differently
													// here than in the stored quality.
													if (score > 1)
														GameState.bag[i].specialCode = game.random.nextBounded (GameState.slotData[GameState.bag[i].itemId].selectRange);
													else
														GameState.bag[i].specialCode = 0;
	
													GameState.bag[i].amount 	= 1;
	
													GameState.bag[i].progress 		= -1;
	
													// Roll for one extra socket, which a quality of 4 does not receive
													bonus = (game.random.nextBounded (3) == 2) ? 1 : 0;

													if (GameState.bag[i].quality == 4)
														numHits = GameState.bag[i].quality - 1;
													else
														numHits = GameState.bag[i].quality - 1 + bonus;
	
													for (j=0; j<numHits; j++)
														GameState.bag[i].sockets[j] 	= 99;
													
													GameState.itemCount++;

													result = true;
													break;
												}
											}
											else if (turn == 2)
											{
												// Kind 2 entries of one item stack up to 99 each; a
												// slot already at 99 is skipped.
												if ((GameState.bag[i].itemId == phase) && (GameState.bag[i].kind == 2) && (GameState.bag[i].amount < 99))
												{
													// Merge into the existing entry of the same item
													GameState.bag[i].amount += remaining;

													if (GameState.bag[i].amount <= 99)
													{
														game.slotController		.refreshStates				 ();
		
														result = true;
														break;
													}
													else
													{
														// Above the limit: carry the excess on to the following slots.
														remaining = GameState.bag[i].amount - 99;
	
														GameState.bag[i].amount = 99;
													}
												}
												else if (GameState.bag[i].itemId == -1)
												{
													// Empty slot.  Insert here.
													GameState.bag[i].kind 		= turn;
													GameState.bag[i].itemId 		= phase;
													GameState.bag[i].amount 	= remaining;
	
													GameState.itemCount++;										
													
													game.slotController		.refreshStates				 ();

													result = true;
													break;
												}
											}
										}
									}
									else
									{
										for (i=0; i<GameState.queueSize; i++)
										{
											// Queue full: only merging into an existing entry is possible
											if (turn == 2)
											{
												// When the queue is full, a merge happens only if it
												// fits whole into one entry, so nothing is split or
												// lost.
												if ((GameState.bag[i].itemId == phase) && (GameState.bag[i].kind == 2) && (GameState.bag[i].amount < 99) && (GameState.bag[i].amount + remaining <= 99))
												{
													GameState.bag[i].amount += remaining;

													if (GameState.bag[i].amount > 99)
														GameState.bag[i].amount = 99;

													game.slotController		.refreshStates				 ();

													result = true;
													break;
												}
											}
										}
									}
								}

								return result;
							}

		public				boolean 				dequeue	(	int 		which,
																int 		remaining)
							{
								// Returns false if the entry is in use (equipped == 1), true otherwise.
								int							i;
								int							j;
								int							k;


								// An entry with equipped 1 is never removed.
								if (GameState.bag[which].equipped == 1)
									return false;

								// A type 2 entry with more than the requested amount is only
								// reduced; an equal or smaller amount removes the whole entry.
								if ((GameState.bag[which].kind == 2) && (GameState.bag[which].amount > remaining))
								{
									// Decrement only
									GameState.bag[which].amount -= remaining;
									game.slotController		.refreshStates				 ();
									return true;
								}
								else
								{
									// Release any slot reference pointing at this entry.
									for (i=0; i<7; i++)
									{
										if ((GameState.quickSlotIds[i] == which) && (GameState.quickSlotTypes[i] == 0))
										{
											GameState.quickSlotIds[i] 	= -1;
											GameState.quickSlotTypes[i]	= -1;
										}
									}
									
									// Shift the following entries forward by one.
									for (i=which; i<GameState.itemCount-1; i++)
									{
										GameState.bag[i].kind   		 = GameState.bag[i+1].kind;
										GameState.bag[i].itemId  		 = GameState.bag[i+1].itemId;
										GameState.bag[i].weaponType 	 = GameState.bag[i+1].weaponType;
										GameState.bag[i].equipped  = GameState.bag[i+1].equipped;
										GameState.bag[i].quality  		 = GameState.bag[i+1].quality;
										GameState.bag[i].maxLevel 		 = GameState.bag[i+1].maxLevel;
										GameState.bag[i].level	 = GameState.bag[i+1].level;
										GameState.bag[i].specialCode	 = GameState.bag[i+1].specialCode;
										GameState.bag[i].progress	 	 = GameState.bag[i+1].progress;
										GameState.bag[i].amount	 = GameState.bag[i+1].amount;
										
										for (j=0; j<3; j++)
										{
											GameState.bag[i].sockets[j] = GameState.bag[i+1].sockets[j];
											
											for (k=0; k<3; k++)
												GameState.bag[i].gemStats[j][k] = GameState.bag[i+1].gemStats[j][k];
										}

										// Active entries are also referenced by index; update those references.
										if (GameState.bag[i].equipped == 1)
										{
											// activeSlots is looked up by item id, so it stays
											// correct only while each equipped item appears once
											// among active entries.
											for (j=0; j<6; j++)
											{
												if (GameState.equippedIds[j] == GameState.bag[i].itemId)
													GameState.equippedEntries[j] = i;
											}
										}

										for (j=0; j<7; j++)
										{
											if ((GameState.quickSlotIds[j] == i+1) && (GameState.quickSlotTypes[j] == 0))
												GameState.quickSlotIds[j] = i;
										}
									}

									// Clear the last entry
									GameState.itemCount--;
									GameState.bag[GameState.itemCount].kind   		 = -1;
									GameState.bag[GameState.itemCount].itemId  		 = -1;
									GameState.bag[GameState.itemCount].weaponType  	 = -1;
									GameState.bag[GameState.itemCount].equipped  = 0;
									GameState.bag[GameState.itemCount].quality  		 = -1;
									GameState.bag[GameState.itemCount].maxLevel 		 = -1;
									GameState.bag[GameState.itemCount].level	 = -1;
									GameState.bag[GameState.itemCount].specialCode	 	 = -1;
									GameState.bag[GameState.itemCount].progress		 = -1;
									GameState.bag[GameState.itemCount].amount 	 = -1;
									
									for (j=0; j<3; j++)
									{
										GameState.bag[GameState.itemCount].sockets[j] = -1;
										
										for (k=0; k<3; k++)
											GameState.bag[GameState.itemCount].gemStats[j][k] 	 = 0;
									}

									game.slotController		.refreshStates				 ();
									return true;
								}
							}

		public				void 					swapSlots	(	int 		slot1,
																int 		slot2)
							{
								// Let the requested slots switch places.
								TurnState					copyState;
								int							i;
								int							j;
								int							k;
								int							unitIndex;
								int[]						targetTransfer;


								copyState = new TurnState ();
								unitIndex = -1;
								targetTransfer = new int[7];
	
								if (slot1 == slot2)
							        return;
		
								copyState.kind 		 = -1;
								copyState.itemId  	 = -1;
								copyState.weaponType  = -1;
								copyState.equipped  = 0;
								copyState.quality  	 = -1;
								copyState.maxLevel 	 = -1;
								copyState.level	 = -1;
								copyState.specialCode	 = -1;
								copyState.progress	 = -1;
								copyState.amount	 = -1;
								
								for (i=0; i<3; i++)
								{
									copyState.sockets[i] = -1;
									
									for (j=0; j<3; j++)
										copyState.gemStats[i][j] 	= 0;
								}

								// Two entries of the same item are merged instead of swapped.
								if ((GameState.bag[slot1].kind == 2) && (GameState.bag[slot2].kind == 2) && (GameState.bag[slot1].itemId == GameState.bag[slot2].itemId))
								{
									// Both sides of the ternary are slot2, so this is
									// slot1.remaining + slot2.remaining.
									i = GameState.bag[slot1].amount + GameState.bag[slot1 == slot1 ? slot2 : slot2].amount;

									if (i > 99)
									{
										// Fill slot2 and keep the excess in slot1
										GameState.bag[slot2].amount = 99;
										GameState.bag[slot1].amount = i - 99;
									}
									else
									{
										GameState.bag[slot2].amount = i;

										// Remove the now empty first slot
										dequeue (slot1, GameState.bag[slot1].amount);
									}
								}
								else
								{
									// Save slot2, copy slot1 over it, then restore the saved copy into slot1.
							        i				 = slot2;

									copyState.kind   		 = GameState.bag[i].kind;
									copyState.itemId  		 = GameState.bag[i].itemId;
									copyState.weaponType		 = GameState.bag[i].weaponType;
									copyState.equipped	 = GameState.bag[i].equipped;
									copyState.quality  		 = GameState.bag[i].quality;
									copyState.maxLevel 		 = GameState.bag[i].maxLevel;
									copyState.level	 	 = GameState.bag[i].level;
									copyState.specialCode	 	 = GameState.bag[i].specialCode;
									copyState.progress	 	 = GameState.bag[i].progress;
									copyState.amount	 	 = GameState.bag[i].amount;
									
									for (j=0; j<3; j++)
									{
										copyState.sockets[j] = GameState.bag[i].sockets[j];
										
										for (k=0; k<3; k++)
											copyState.gemStats[j][k] 	 = GameState.bag[i].gemStats[j][k];
									}
									
									// Update the active references of slot1.
									if (GameState.bag[slot1].kind == 1)
									{
										if (GameState.bag[slot1].equipped == 1)
										{
											for (j=0; j<6; j++)
											{
												if (GameState.equippedIds[j] == GameState.bag[slot1].itemId)
												{
													GameState.equippedEntries[j] = slot2;
													// The first row is remembered so that, when both
													// slots hold the same equipped item, slot2's update
													// picks a different row.
													unitIndex = j;
												}
											}
										}
									}
									
									// Update the active reference of slot2.
									if (GameState.bag[slot2].kind == 1)
									{
										if (GameState.bag[slot2].equipped == 1)
										{
											for (j=0; j<6; j++)
											{
												if ((GameState.equippedIds[j] == GameState.bag[slot2].itemId) && (j != unitIndex))
												{
													GameState.equippedEntries[j] = slot1;
													break;
												}
											}
										}
									}

									// Collect the slot references of both entries, then swap them.
									for (j=0; j<7; j++)
									{
										targetTransfer[j] = -1;
										
										if ((GameState.bag[slot1].kind == 2) && (GameState.quickSlotIds[j] == slot1) && (GameState.quickSlotTypes[j] == 0))
											targetTransfer[j] = slot1;
										
										if ((GameState.bag[slot2].kind == 2) && (GameState.quickSlotIds[j] == slot2) && (GameState.quickSlotTypes[j] == 0))
											targetTransfer[j] = slot2;
									}
									
									for (j=0; j<7; j++)
									{
										if (targetTransfer[j] != -1)
										{
											if (targetTransfer[j] == slot1)
												GameState.quickSlotIds[j] = slot2;
											
											if (targetTransfer[j] == slot2)
												GameState.quickSlotIds[j] = slot1;
										}
									}
									
									
							// Copy slot1 into slot2.
									GameState.bag[slot2].kind   		 = GameState.bag[slot1].kind;
									GameState.bag[slot2].itemId  		 = GameState.bag[slot1].itemId;
									GameState.bag[slot2].weaponType 	 = GameState.bag[slot1].weaponType;
									GameState.bag[slot2].equipped  = GameState.bag[slot1].equipped;
									GameState.bag[slot2].quality  		 = GameState.bag[slot1].quality;
									GameState.bag[slot2].maxLevel 		 = GameState.bag[slot1].maxLevel;
									GameState.bag[slot2].level	 = GameState.bag[slot1].level;
									GameState.bag[slot2].specialCode	 = GameState.bag[slot1].specialCode;
									GameState.bag[slot2].progress	 	 = GameState.bag[slot1].progress;
									GameState.bag[slot2].amount	 = GameState.bag[slot1].amount;
									
									for (j=0; j<3; j++)
									{
										GameState.bag[slot2].sockets[j] = GameState.bag[slot1].sockets[j];
										
										for (k=0; k<3; k++)
											GameState.bag[slot2].gemStats[j][k] 	 = GameState.bag[slot1].gemStats[j][k];
									}
									
									// Restore the saved slot2 into slot1
									GameState.bag[slot1].kind   		 = copyState.kind;
									GameState.bag[slot1].itemId  		 = copyState.itemId;
									GameState.bag[slot1].weaponType 	 = copyState.weaponType;
									GameState.bag[slot1].equipped  = copyState.equipped;
									GameState.bag[slot1].quality  		 = copyState.quality;
									GameState.bag[slot1].maxLevel 		 = copyState.maxLevel;
									GameState.bag[slot1].level	 = copyState.level;
									GameState.bag[slot1].specialCode	 = copyState.specialCode;
									GameState.bag[slot1].progress	 	 = copyState.progress;
									GameState.bag[slot1].amount	 = copyState.amount;
									
									for (j=0; j<3; j++)
									{
										GameState.bag[slot1].sockets[j] = copyState.sockets[j];
										
										for (k=0; k<3; k++)
											GameState.bag[slot1].gemStats[j][k] 	 = copyState.gemStats[j][k];
									}
								}
								
								game.slotController		.refreshStates				 ();
							}

		/**
		 * ticks may be negative; the cap of 99999999 only limits growth.
		 */
		public				void 					addTicks	(	int 		ticks)
							{
								// The tick counter is capped at 99999999.
								if ((GameState.gold >= 99999999) && (ticks > 0))
								{
									GameState.gold = 99999999;
									
									return;
								}
								else
								{
									// Add our ticks.
									GameState.gold += ticks;
									
									// Are we now over?
									if (GameState.gold > 99999999)
									{
										// Limit the value
										GameState.gold = 99999999;
										
										return;
									}
								}
							}


}
